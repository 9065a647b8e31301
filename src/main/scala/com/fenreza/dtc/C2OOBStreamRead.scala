/*
 * Holds the stream position and trtime decoded from a stream-read payload.
 */
package com.fenreza.dtc

final class C2OOBStreamRead {
  var streampos: Long = 0
  var trtime: Long = 0

  override def toString: String = {
    "StreamRead streampos=" + streampos + " trtime=" + trtime
  }
}
