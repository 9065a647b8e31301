package com.fenreza.dtc

import java.io.File
import java.nio.file.Files

import scala.collection.Searching._
import scala.collection.mutable.ArrayBuffer
import scala.util.control.NonFatal

import c2e._
import c2ot._
import c2SER._

/**
 * Reads a stream file (trackNN.S.raw) into flux cells in seconds, with one revolution between
 * each two index blocks.
 */
final class StreamDecoder {

  /**
   * A file that cannot be read or is cut short gives no buffer, so only this track goes without
   * data.
   */
  def readAndDecode(file: File, rpm: Int): Seq[CellBuffer] =
    try {
      Seq(decode(new Types.Bytes(Files.readAllBytes(file.toPath)), rpm))
    } catch {
      case NonFatal(_) => Seq()
    }

  private def decode(buf: Types.Bytes, rpm: Int): CellBuffer = {
    val cells = ArrayBuffer[Int]()
    // stream position after each cell's last block
    val ends = ArrayBuffer[Long]()
    val indexes = ArrayBuffer[StreamIndex]()
    val info = ArrayBuffer[String]()
    var ok = true
    var eof = false
    var pos = 0
    var streampos = 0L
    var overflow = 0
    while (!eof && pos < buf.data.length) {
      val h = buf.read8(pos)
      if (h == c2eOOB) {
        val msg = C2OOBMessage.decode(buf, pos)
        msg.header.`type` match {
          case `c2otIndex` =>
            val index = new StreamIndex
            index.streampos = msg.data.index.streampos
            index.timer = msg.data.index.timer
            index.systime = msg.data.index.systime
            indexes += index
          case `c2otStreamEnd` => ok = msg.data.end.result == c2SEROk
          case `c2otInfo` => info += new String(buf.data, pos + 4, msg.header.size, "US-ASCII").takeWhile(_ != 0)
          case `c2otEnd` => eof = true
          case _ =>
        }
        pos += 4 + msg.header.size
      } else {
        // c2eValue and c2eNop1 are both 8, so the flux blocks below it are told apart first.
        val (len, value) =
          if (h < c2eValue) (2, h << 8 | buf.read8(pos + 1))
          else if (h >= c2eSample) (1, h)
          else h match {
            case `c2eNop1` | `c2eNop2` | `c2eNop3` => (h - c2eNop1 + 1, -1)
            case `c2eOverflow16` => overflow += 0x10000; (1, -1)
            case `c2eValue16` => (3, buf.read8(pos + 1) << 8 | buf.read8(pos + 2))
          }
        pos += len
        streampos += len
        if (value >= 0) {
          cells += overflow + value
          ends += streampos
          overflow = 0
        }
      }
    }

    val sck = deviceInfo(info.mkString(", ")).timing.sck
    // An index falls in the cell whose blocks hold its stream position: the cells ending at or
    // before that position come before it.
    val placed = indexes.filter(_.streampos <= streampos)
    placed.foreach(index => index.cellpos = ends.search(index.streampos) match {
      case Found(i) => i + 1
      case point => point.insertionPoint
    })
    val revs = for (Seq(a, b) <- placed.sliding(2).toVector) yield {
      val rev = new CellIndex
      rev.cellpos = a.cellpos
      val clocks = cells.view(a.cellpos.toInt, b.cellpos.toInt).map(_.toLong).sum - a.timer + b.timer
      rev.rpm = 60 / (clocks / sck)
      (rev, b.cellpos.toInt)
    }

    // Each revolution is scaled to the asked rpm; the cells before the first and after the last
    // revolution go with their nearest one.
    val res = new CellBuffer(cells.size)
    var i = 0
    for (((rev, end), k) <- revs.zipWithIndex) {
      val factor = if (math.abs(rev.rpm - rpm) > DTCSys_h.MAX_RPMDIFF) rev.rpm / rpm else 1.0
      val last = if (k == revs.size - 1) cells.size else end
      while (i < last) { res(i) = cells(i) / sck * factor; i += 1 }
    }
    while (i < cells.size) { res(i) = cells(i) / sck; i += 1 }

    val buffer = res.revolutions(if (ok) revs.map(r => (r._1.cellpos.toInt, r._2)) else Vector())
    buffer.trim()
    buffer
  }

  private def deviceInfo(text: String): DeviceInfo = {
    def value[T](name: String, parse: String => T, default: () => T): T =
      DeviceInfo.find(name, text).map(parse).getOrElse(default())
    DeviceInfo(
      value("hwid", new ParseLong, new DefaultHwid),
      value("hwrv", new ParseLong, new DefaultHwrv),
      Timing(value("sck", new ParseDouble, new DefaultSck), value("ick", new ParseDouble, new DefaultIck)),
      value("wb", new ParseInt, new DefaultWb),
      value("wa", new ParseLong, new DefaultWa),
      value("wq", new ParseInt, new DefaultWq),
      value("wt", new ParseLong, new DefaultWt)
    )
  }
}
