/*
 * Holds the three index payload fields that C2OOBMessage.decode fills from a buffer.
 */
package com.fenreza.dtc

final class C2OOBDiskIndex {
  var streampos: Long = 0
  var timer: Long = 0
  var systime: Long = 0

  override def toString: String = {
    "Index streampos=" + streampos + " timer=" + timer + " systime=" + systime
  }
}
