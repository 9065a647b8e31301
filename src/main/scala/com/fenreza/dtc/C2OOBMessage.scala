/*
 * Turns the bytes at an offset into a header plus one payload, chosen by the header's type byte
 * and read from four bytes past the offset.
 */
package com.fenreza.dtc

final class C2OOBMessage {
  var header: C2OOBHdr = null
  var data: C2OOBData = null

  override def toString: String = {
    "OOB " + header + " | " + data
  }
}

object C2OOBMessage {
  import c2ot._

  // uses little endian for multi-byte values
  def decode(buf: Types.Bytes, pos: Int) = {
    val res = new C2OOBMessage
    res.header = new C2OOBHdr
    res.header.sign = buf.read8(pos)
    res.header.`type` = buf.read8(pos + 1)
    res.header.size = buf.read16(pos + 1 + 1)
    res.data = new C2OOBData
    // Backticks make each case compare against the c2ot constants instead of binding a new name,
    // so a type byte matching none of them throws MatchError.
    res.header.`type` match {
      case `c2otStreamRead` =>
        res.data.read = new C2OOBStreamRead
        res.data.read.streampos = buf.read32(pos + 4)
        res.data.read.trtime = buf.read32(pos + 4 + 4)
      case `c2otIndex` =>
        res.data.index = new C2OOBDiskIndex
        res.data.index.streampos = buf.read32(pos + 4)
        res.data.index.timer = buf.read32(pos + 4 + 4)
        // The index payload spans pos+4 to pos+15, and the buffer must hold all of it or the read
        // throws.
        res.data.index.systime = buf.read32(pos + 4 + 4 + 4)
      case `c2otStreamEnd` =>
        res.data.end = new C2OOBStreamEnd
        res.data.end.streampos = buf.read32(pos + 4)
        res.data.end.result = buf.read32(pos + 4 + 4)
      case `c2otInfo` => // nothing
      case `c2otEnd` => // nothing
    }
    res
  }
}
