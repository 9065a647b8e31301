/*
 * Turns read results for one track into label and value pairs for display. One build summarises
 * the best format, sector counts and drive metrics, while the other lists the track position and
 * then one short localized message per distinct read error.
 */
package com.fenreza.ui.iface.component

import scala.Array.canBuildFrom

import com.fenreza.ui.domain._
import com.fenreza.ui.util.ResourceBundle

object TrackDataBasic {
  /**
   * Result text, then "*" if any flags are set and "+Modified" if modified sectors exceed zero;
   * unknown formats count as unmodified.
   */
  private def formatFormat(format: Format): String = {
    val star = if (format.flags.isEmpty) "" else "*"
    val modifiedSectors = format match {
      case f @ FormatGood(_, _, _, _, _) => f.modifiedSectors
      case f @ FormatBad(_, _, _, _, _, _) => f.modifiedSectors
      case f @ FormatMismatch(_, _, _) => f.modifiedSectors
      case _: FormatUnknown => 0
    }
    val modified = if (modifiedSectors > 0) "+Modified" else ""
    format.result.toString + star + modified
  }

  /**
   * Joins a position and the track's side with a dot, as "pos.side".
   */
  private def fmt(pos: Int, track: Track) =
    pos + "." + track.side

}

class TrackDataBasic extends TrackData {

  import TrackDataBasic._

  private val errorBundle = ResourceBundle.fetch("errors")

  def build(info: TrackInfoFull): Array[(String, Any)] = {
    val format = info.formats.best

    Array(
      ("logical-track", info.track match {
        // When logical and physical positions differ, the physical one follows in parentheses,
        // e.g. "40.0 (41.0)".
        case t if t.position != t.physical =>
          fmt(t.position, t) + " (" + fmt(t.physical, t) + ')'
        case t => fmt(t.position, t)
      }),
      ("format", format.map(_.name) getOrElse ""),
      ("result", format.map(formatFormat) getOrElse ""),
      ("sectors", format map {
        // Only good and bad formats report sectors; other formats, or no best format at all, give
        // "".
        case FormatGood(_, _, sectors, _, _) => sectors.toString
        case FormatBad(_, _, sectors, bad, _, _) => sectors + " (bad:" + bad + ')'
        case _ => ""
      } getOrElse ""),
      ("rpm", info.metrics.rpm),
      ("transfer", info.metrics.transferred))
  }

  final def build(track: Track, errors: Seq[ReadError]): Array[(String, Any)] = {
    // distinct keeps each repeated error once, in the order it first appears.
    Array(("track", track.position)) ++ (errors.distinct map { re => ("error", errorMessage(re)) })
  }

  /**
   * Known errors map to short texts in the "errors" bundle; OtherError shows its own text.
   */
  private def errorMessage(re: ReadError) = re match {
    case ReadErrors.BadSector => errorBundle("bad-sector.short")
    case ReadErrors.ReadOperationFailed => errorBundle("read-operation-failed.short")
    case ReadErrors.OpenStreamFileFailed => errorBundle("open-stream-file-failed.short")
    case ReadErrors.BufferingError => errorBundle("buffering-error.short")
    case ReadErrors.ErrorReadingStream => errorBundle("error-reading-stream.short")
    case ReadErrors.BadStreamPosition => errorBundle("bad-stream-position.short")
    case ReadErrors.NoDiskInDrive => errorBundle("no-disk-in-drive.short")
    case ReadErrors.CommandRejected => errorBundle("command-rejected.short")
    case ReadErrors.OtherError(text) => text
  }
}
