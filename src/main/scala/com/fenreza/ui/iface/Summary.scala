/*
 * Sorts each read track into one of good, bad or unknown, and separately marks it as modified, so
 * that a status line can be built from the counts. update runs once per finished track and uses
 * UpdateCounts and ModifiedFormat on the track's formats. The text overloads then read these sets,
 * or one track's result, through the localized bundles.
 */
package com.fenreza.ui.iface

import com.fenreza.ui.domain.FlagSeverities._
import com.fenreza.ui.domain.ReadErrors._
import com.fenreza.ui.domain._
import com.fenreza.ui.util.{EstimatedTime, ResourceBundle}

import scala.runtime.BooleanRef

class Summary {
  private val main = ResourceBundle.fetch("main")
  private val bundle = ResourceBundle.fetch("trackinfo")
  /**
   * Loaded only on first use, which happens in the per-track text.
   */
  private lazy val flagBundle = ResourceBundle.fetch("flags")
  private lazy val errorBundle = ResourceBundle.fetch("errors")
  var tracks = Set[Track]()
  var tracksGood = Set[Track]()
  var tracksModified = Set[Track]()
  var tracksBad = Set[Track]()
  var tracksUnknown = Set[Track]()
  val estimate = new EstimatedTime

  /**
   * Counts the track once: good over bad over unknown by its formats, and modified when any of its
   * formats is.
   */
  def update(info: TrackInfoFull): Unit = {
    // The refs let UpdateCounts write its findings back here while foreach runs.
    val (good, bad, unknown) = (new BooleanRef(false), new BooleanRef(false), new BooleanRef(false))
    val formats = info.formats.formats
    formats foreach new UpdateCounts(good, bad, unknown)
    val t = info.track
    tracks += t
    // Clearing all three sets first means a track that is updated again moves to its new set
    // instead of sitting in two.
    tracksGood -= t; tracksBad -= t; tracksUnknown -= t
    if (good.elem) tracksGood += t else if (bad.elem) tracksBad += t else tracksUnknown += t
    tracksModified = if (formats exists new ModifiedFormat) tracksModified + t else tracksModified - t
  }

  def text(): String = {
    if (tracks.isEmpty) main("status.ready")
    else {
      // With 3 tracks, 2 good, 1 modified, 1 bad and 0 unknown, the parts join as "3 tracks: 2
      // good (1 modified), 1 bad, 0 unknown", using the bundle's labels. When a modified count is
      // shown, a space instead of a comma comes before the parenthesis.
      val modified = if (tracksModified.size > 0) s"(${item("tracks-modified", tracksModified.size)}), " else ""
      val bad = if (tracksBad.size > 0) s"${item("tracks-bad", tracksBad.size)}, " else ""
      s"${tracks.size} ${bundle("tracks")}: ${item("tracks-good", tracksGood.size)}" +
          s"${if (tracksModified.size > 0) " " else ", "}$modified$bad" +
          s"${item("tracks-unknown", tracksUnknown.size)}"
    }
  }

  /**
   * Prefers the best format's first flag, then a protection note, then the overall summary. A
   * failed read shows its last error after the track.
   */
  def text(track: Track, state: Option[Either[Seq[ReadError], TrackInfoFull]]): String = state match {
    case Some(Right(trackInfo)) => {
      // show flags & protections if any
      val flag = trackInfo.formats.best flatMap { best =>
        best.firstFlag map { flag =>
          val sev = flag.severity match {
            case Info => "info"
            case Warning => "warning"
            case Serious => "error"
            case _ => throw new UnsupportedOperationException
          }
          s"${flagBundle(sev)}: ${flagBundle(flag.symbol.toString)}"
        }
      }
      val protection = trackInfo.protection map { prot => s"${flagBundle("protection")}: ${prot.desc}" }
      flag orElse protection getOrElse text()
    }
    case Some(Left(error)) => {
      val msg = error.last match {
        case OtherError(text) => text
        case BadSector => errorBundle("bad-sector")
        case ReadOperationFailed => errorBundle("read-operation-failed")
        case OpenStreamFileFailed => errorBundle("open-stream-file-failed")
        case BufferingError => errorBundle("buffering-error")
        case ErrorReadingStream => errorBundle("error-reading-stream")
        case BadStreamPosition => errorBundle("bad-stream-position")
        case NoDiskInDrive => errorBundle("no-disk-in-drive")
        case CommandRejected => errorBundle("command-rejected")
      }
      s"$track: $msg"
    }
    case None => text()
  }

  /**
   * For example, value 2 gives "2 " followed by the lowercased label.
   */
  private def item(name: String, value: Int) = s"$value ${bundle(name).toLowerCase}"
}
