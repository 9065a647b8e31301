/*
 * Holds the stream position and result decoded from a stream-end payload.
 */
package com.fenreza.dtc

final class C2OOBStreamEnd {
  var streampos: Long = 0
  var result: Long = 0

  override def toString: String = {
    "StreamEnd streampos=" + streampos + " result=" + result
  }
}
