/*
 * Header that decode reads first from four bytes: a sign byte, a type byte, then a 16-bit size.
 */
package com.fenreza.dtc

class C2OOBHdr {
  var sign: Int = 0
  var `type`: Int = 0
  var size: Int = 0

  override def toString: String = {
    "Hdr sign=" + sign + " type=" + `type` + " size=" + size
  }
}
