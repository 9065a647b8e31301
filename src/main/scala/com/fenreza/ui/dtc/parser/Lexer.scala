/*
 * Turns each event from a monitored disk tool process into a typed UI event. `parse` dispatches on
 * the event kind. Start, finish and exception events map directly. Each output line is trimmed and
 * tried against an ordered chain of whole-line regexes: device and track metrics in `output`, then
 * per-track format results in `formatOutput`, then headers, descriptors and status in
 * `otherOutput`. Each error line goes through `error`, and lines no pattern accepts become
 * ignored, unknown or unknown-error events instead of failing.
 */
package com.fenreza.ui.dtc.parser

import com.fenreza.ui.domain.{Band, Bands, Base, DD, Flags, FormatBad, FormatGood, FormatMismatch, FormatUnknown, HD, ImageDescriptor, Protection, Track}
import com.fenreza.ui.domain.HardwareErrors.{DeviceDisconnectTimeout, DeviceNotFound, DriveNotFound, FenreZaInUse, ModeCommandFailed, StatusCommandFailed, USBEndpointNotFound}
import com.fenreza.ui.domain.ReadErrors.{BadSector, BadStreamPosition, BufferingError, CommandRejected, ErrorReadingStream, NoDiskInDrive, OpenStreamFileFailed, OtherError, ReadOperationFailed}
import com.fenreza.ui.dtc.domainobjects.{MetricSet1, MetricSet2}
import com.fenreza.ui.event.{CalibrationMaxTrack, DensitySelect, Descriptor, Device, DeviceError, ExceptionEvent, FirmwareInfo, InEvent, MaxTrack, MinTrack, Motor, Reset, Side, Status, Stream, TrackPosition, WriteFormatsSection}
import com.fenreza.ui.event.out.{HostFinishedEvent, HostStartedEvent, IgnoredEvent, ImageDescriptorsEvent, StatusMessage, TrackDataEvent, UnknownErrorEvent, UnknownEvent, VersionEvent}
import com.fenreza.ui.util.processmonitor.{ProcessError, ProcessEvent, ProcessException, ProcessFinished, ProcessOutput, ProcessStarted}

import scala.util.matching.Regex

/**
 * Every pattern is compiled once and shared by all calls, and the object holds no mutable state,
 * so `parse` depends only on its argument.
 */
object Lexer {
  /**
   * Captures the version text and the numeric interface version, which is passed on as an Int; the
   * trailing field is discarded.
   */
  private val HeaderRegex = new Regex("""FenreZa DiskTool Console, (.+), uiv\.(\d+), (.+)""")

  /**
   * Has three groups: the physical track (may be negative), a one-digit side, and an optional
   * bracketed logical track that is empty when absent. For example, "05.1[02]: " gives ("05", "1",
   * "02") and "05.1 : " gives ("05", "1", "").
   */
  private val trackSidePfx = """(-?\d+)\.(\d)\[??(\d*)\]??\s*: """
  /**
   * Skips commas, spaces and asterisks, then captures a run of one-letter flag codes for
   * `processFlags`.
   */
  private val flagsPfx = """[, \*]*([NXHITSBLZCP]*)"""
  /**
   * Captures an optional modified-sector count after spaces or a plus sign, so " +3" gives "3".
   */
  private val modifiedPfx = """[\s\+]*(\d*)"""

  private val keyValuePair = """[, ]*[a-z]+: [^, ]+"""
  /**
   * Captures the whole run of ", key: value" pairs as one string; each value stops at the next
   * comma or space, and `processFormatKeyValuePairs` splits the run again.
   */
  private val keyValuePairs = s"""((?:$keyValuePair)*)"""
  /**
   * Letters and spaces, optionally in angle brackets and followed by an asterisk, such as "OK",
   * "OK*" or "<error>".
   */
  private val resultCode = """(<?[a-zA-Z ]+\*?>?)"""

  /**
   * The greedy info group backtracks to the last ": " that is followed by a valid result code. For
   * "00.0: Fmt: OK, trk: 000, sec: 11" the later positions fail because digits cannot start a
   * result code, which leaves info "Fmt", code "OK" and pairs ", trk: 000, sec: 11".
   */
  private val FormatGenericRegex = new Regex(trackSidePfx + """(.+): """ + resultCode + keyValuePairs + flagsPfx + modifiedPfx)
  /**
   * Reads a value up to a comma, space or bracket and skips a bracketed suffix, so "sec: 10[11]"
   * yields "10".
   */
  private val possiblyMismatchingValue = """([^, \[\]]*)(?:\[.*\])?"""
  /**
   * Splits off the first pair and leaves the rest in the third group, which is null when nothing
   * follows.
   */
  private val CapturedKeyValuePairRegex = new Regex(s"""[, ]*([a-z]+): $possiblyMismatchingValue(.+)?""")

  private val ProtectionRegex = new Regex(trackSidePfx + """Protection: (.+)""")

  /**
   * Each fixed track-prefixed message has its own pattern so `error` can map it to a specific read
   * error.
   */
  private val BadSectorRegex = new Regex(trackSidePfx + """Bad sector found""")
  private val ReadOpFailedRegex = new Regex(trackSidePfx + """Read operation failed""")
  private val OpenStreamFileFailedRegex = new Regex(trackSidePfx + """Can't open stream file""")
  private val BufferingErrorRegex = new Regex(trackSidePfx + """The streaming device reported a buffering error""")
  private val ErrorReadingStreamRegex = new Regex(trackSidePfx + """Error reading stream device""")
  private val BadStreamPositionRegex = new Regex(trackSidePfx + """Bad stream position""")
  private val NoDiskInDriveRegex = new Regex(trackSidePfx + """The streaming device reported missing index - no disk in drive""")
  private val CommandRejectedRegex = new Regex(trackSidePfx + """Control command rejected by the device""")

  /**
   * Device-trace lines start with eight lowercase hex digits, a colon and whitespace.
   */
  private val hexPfx = """[0-9a-f]{8}:[\s]+"""
  private val Firmware1Regex = new Regex(hexPfx + """info=1, name=FenreZa DiskSystem, version=(.+), date=(.+), time=(.+)""")
  private val Firmware2Regex = new Regex(hexPfx + """info=2, hwid=(\d+), hwrv=(\d+), sck=([\d\.]+), ick=([\d\.]+), wb=(\d+), wa=(\d+), wq=(\d+), wt=(\d+)""")
  private val DeviceRegex = new Regex(hexPfx + """device=\d""")
  private val StatusRegex = new Regex(hexPfx + """status=\d""")
  private val ResetRegex = new Regex(hexPfx + """reset=\d""")
  private val DescriptorRegex = new Regex(hexPfx + """descriptor=(.+)/version=(.+)/date=(.+)/time=(.+)""")
  private val DensityRegex = new Regex(hexPfx + """density=(\d)""")
  private val MinTrackRegex = new Regex(hexPfx + """min_track=(-?\d+)""")
  private val MaxTrackRegex = new Regex(hexPfx + """max_track=(-?\d+)""")
  private val MotorRegex = new Regex(hexPfx + """motor=([0-1])""")
  private val TrackRegex = new Regex(hexPfx + """track=(-?\d+)""")
  private val SideRegex = new Regex(hexPfx + """side=([0-1])""")
  private val StreamRegex = new Regex(hexPfx + """stream=([0-1])""")

  /**
   * Matches a line such as "00.0: frev: 5, drift: 0.12 us, tfer: 500000 B/s, rpm: 300.0".
   */
  private val TrackStateSet1Regex = new Regex(trackSidePfx +
    """frev: ([0-9]+), """ +
    """drift: ([0-9\.]+) us, """ +
    """tfer: ([0-9]+) B/s, """ +
    """rpm: ([0-9\.]+)""")

  private val TrackStateSet2Regex = new Regex(trackSidePfx +
    """base: ([0-9\.]+) us \[([0-9\.]+)%\], """ +
    """band: (.+)""")

  /**
   * Accepts any track-prefixed text, so it must stay last among the track-prefixed cases in
   * `error`.
   */
  private val TrackSideOtherRegex = new Regex(trackSidePfx + """(.+)""")

  /**
   * Error lines without a track prefix are looked up here by their exact trimmed text.
   */
  private val hardwareErrors = Map(
    "Device not found" -> DeviceNotFound,
    "Control command rejected by the device" -> DriveNotFound,
    "Timeout while waiting for device disconnect" -> DeviceDisconnectTimeout,
    "Device does not accept Mode command" -> ModeCommandFailed,
    "Device Status command failed" -> StatusCommandFailed,
    "FenreZa is in use by another program" -> FenreZaInUse,
    "USB endpoint not found" -> USBEndpointNotFound
  )

  /**
   * Matches a listing line such as "4 : Some image (notes)": a numeric code with an optional
   * letter, then the details.
   */
  private val ImageDescriptorRegex = new Regex(""" ?([0-9]+[a-z]?) ?: (.+)""")
  private val WriteFormats = new Regex("""Write source image types supported:""")
  private val CalibrationMaxTrackRegex = new Regex("""CM: maxtrack=(\d+)""")
  private val ScriptStatusRegex =  new Regex("""script:status:(.+)""")

  /**
   * Entries are split and trimmed so they compare equal to trimmed input lines, and only an exact
   * match counts. Several wordings of the same option appear as separate entries.
   */
  private val ignored =
    """(c) 2009-2010 FenreZa Products & Services Ltd.
(c) 2009-2011 FenreZa Products & Services Ltd.
(c) 2009-2012 FenreZa Products & Services Ltd.
(c) 2009-2013 FenreZa Products & Services Ltd.
(c) 2009-2014 FenreZa Products & Services Ltd.
Developed by The Software Preservation Society, www.softpres.org
Licensed for private, non-commercial use only.
Licenses are available for commercial, government, academic or any other use.
Visit www.fenreza.com/licensing for more details.
Please consider helping us to preserve media and continue development:
www.softpres.org/donate
Commands:
-f<name>: set filename
-i<type>: set image type
-m<id>  : set device mode
          1=stream, 2=FenreZa (default 2)
-d<id>  : select drive (default 0)
-dd<val>: set drive density line (default 0)
0=L, 1=H
-l<mask>: set output level, add values to define mask (default 62)
1=device, 2=read, 4=cell, 8=format, 16=write, 32=verify
-l<mask>: set output level, add values to define mask
          1=device, 2=read, 4=cell, 8=format (default 14)
-r<rev> : set number of revolutions to sample (default by image type)
-t<try> : set number of retries per track, min 1 (default 5)
-tc<try>: set number of retry cycles per track, min 1 (default 2)
-a<trk> : set side 0/a track0 physical position (default 0)
-b<trk> : set side 1/b track0 physical position (default 0)
-s<trk> : set start track (default at least 0)
-e<trk> : set end track (default at most 83)
-g<side>: set single sided mode
          0=side 0, 1=side 1, 2=both sides
-z<size>: set sector size
          0=128, 1=256, 2=512, 3=1024 (default 2)
-n<scnt>: set sector count
          0=any, +Z=exactly Z, -Z=at most |Z| (default 0, by image type)
-k<step>: set track distance
          1=80 tracks, 2=40 tracks (default 1)
-ks     : use only selected tracks during analysis (default auto)
-v<rpm> : set target system's drive speed, RPM (default by image type)
-x<mode>: set extended cell band search (default by image type)
          0=image specific only, 1=all (default 0 for Emu II, 1 for others)
          0=image only, 1=all, 2=reference only
-y      : set flippy disk mode
-oo<ord>: output image track order, add values to define ord (default by image)
          1=side 0 descending (side 0 ascending if 0)
          2=side 1 descending (side 1 ascending if 0)
          4=side 1 then side 0 (side 0 then side 1 if 0)
          8=side oriented (track oriented if 0)
-os<trk>: output image start track (default by image)
-oe<trk>: output image end track (default by image)
-ot<pct>: data band threshold (default 30)
-p      : create path
-c<mode>: read calibration mode
          1=track read, 2=maximum track
          1=track read, 2=maximum track, 3=RPM
-w      : write image to disk
-wi     : write: set source image type (default 0)
-wi<type>: write: set source image type (default 0)
-wp     : write: set platform specific parameter (default 0)
-wp<par> : write: set platform specific parameter (default 0)
-wv<mode>: write: verify (default 1)
0=off, 1=verify
-ww<ns>  : write: precompensation window in ns, max 10000 (default auto)
-wt<ns>  : write: precompensation time in ns, max 1000 (default auto)
-wb<bias>: write bias (default by image)
0=neutral, 1=bias out, 2=bias in
-we<mode>: write: erase mode (default by bias)
0=normal, 1=used only, 2=wipe
Image types supported:
Enjoy your shiny new disk image!"""
      .split("\n").map(_.trim)

  /**
   * The nested helpers chain: `output` falls through to `formatOutput`, which falls through to
   * `otherOutput`, so an output line takes the first interpretation that matches in that order.
   */
  def parse(event: ProcessEvent): InEvent = {
    // Uses the physical track as the logical one when the bracket was absent. For example, ("05",
    // "", "1") gives Track(5, 5, 1) and ("05", "02", "1") gives Track(2, 5, 1).
    def track(physicalTrack: String, logicalTrack: String, side: String) = {
      val pt = physicalTrack.toInt
      val lt = logicalTrack.isEmpty match {
        case true => pt
        case false => logicalTrack.toInt
      }
      Track(lt, pt, side.toInt)
    }

    def formatOutput(s: String): InEvent = {
      // Letters with no matching `Flags` symbol are dropped, and repeats collapse into the set.
      def processFlags(flags: String) = flags.flatMap(c => Flags.values.find(_.symbol == c)).toSet
      def processModified(sectors: String) = if (sectors.isEmpty) 0 else sectors.toInt
      s match {
        // Protection must be tried before FormatGenericRegex, which would also accept "Protection:
        // x" as info plus a result code and then drop it to otherOutput.
        case ProtectionRegex(physical, side, logical, protection) => TrackDataEvent(track(physical, logical, side), Protection(protection))
        // Any line whose result code or key/value pairs cannot build a format is not lost; it goes
        // on to otherOutput and ends as some other event or UnknownEvent.
        case FormatGenericRegex(physical, side, logical, info, kind, values, flags, modified) =>
          // Only a result code that yields Some here produces a TrackDataEvent.
          val format = kind match {
            // Keeps only the info text; pairs, flags and count are not read.
            case "<unformatted>" => Some(FormatUnknown(info))
            case "<mismatch>" => Some(FormatMismatch(info, processFlags(flags), processModified(modified)))
            case "<error>" =>
              val v = processFormatKeyValuePairs(Some(values))
              // Needs track and sector plus at least one of bad or mis. The counts are summed with
              // a missing one as 0, so "bad: 2, mis: 1" gives 3.
              if (v.trk.isDefined && v.sec.isDefined && (v.bad.isDefined || v.mis.isDefined))
                Some(FormatBad(info, v.trk.get, v.sec.get, v.bad.getOrElse(0) + v.mis.getOrElse(0), processFlags(flags), processModified(modified)))
              else
                None
            // Accepts "OK" and "OK*"; the asterisk is not carried into the format.
            case a if a.matches("OK[*]?") =>
              val v = processFormatKeyValuePairs(Some(values))
              if (v.trk.isDefined && v.sec.isDefined)
                Some(FormatGood(info, v.trk.get, v.sec.get, processFlags(flags), processModified(modified)))
              else
                None
            case _ => None
          }
          format match {
            case Some(f) => TrackDataEvent(track(physical, logical, side), f)
            case None => otherOutput(s)
          }
        case _ => otherOutput(s)
      }
    }

    // The specific messages must be tried before `TrackSideOtherRegex`, which would otherwise
    // claim them as `OtherError`.
    def error(s: String): InEvent = s match {
      case BadSectorRegex(physical, side, logical) => TrackDataEvent(track(physical, logical, side), BadSector)
      case ReadOpFailedRegex(physical, side, logical) => TrackDataEvent(track(physical, logical, side), ReadOperationFailed)
      case OpenStreamFileFailedRegex(physical, side, logical) => TrackDataEvent(track(physical, logical, side), OpenStreamFileFailed)
      case BufferingErrorRegex(physical, side, logical) => TrackDataEvent(track(physical, logical, side), BufferingError)
      case ErrorReadingStreamRegex(physical, side, logical) => TrackDataEvent(track(physical, logical, side), ErrorReadingStream)
      case BadStreamPositionRegex(physical, side, logical) => TrackDataEvent(track(physical, logical, side), BadStreamPosition)
      case NoDiskInDriveRegex(physical, side, logical) => TrackDataEvent(track(physical, logical, side), NoDiskInDrive)
      case CommandRejectedRegex(physical, side, logical) => TrackDataEvent(track(physical, logical, side), CommandRejected)
      case TrackSideOtherRegex(physical, side, logical, text) => TrackDataEvent(track(physical, logical, side), OtherError(text))
      // The same text can map differently: "Control command rejected by the device" with a track
      // prefix becomes CommandRejected, while without one it goes through `hardwareErrors`.
      case _ => hardwareErrors.get(s) match {
        case Some(s) => DeviceError(s)
        case None => UnknownErrorEvent(s)
      }
    }

    // Scala Regex extractors must match the whole trimmed line, and the chain runs output,
    // formatOutput, then otherOutput; a line reaches the ignored list only if no pattern before
    // it matched.
    def output(s: String): InEvent = s match {
      // The captured firmware fields are not carried into the event.
      case Firmware1Regex(version, date, time) => FirmwareInfo
      case Firmware2Regex(hwid, hwrv, sck, ick, wb, wa, wq, wt) => FirmwareInfo
      case DeviceRegex() => Device
      case StatusRegex() => Status
      case ResetRegex() => Reset
      // Only "0" selects DD; any other digit selects HD.
      case DensityRegex(density) => DensitySelect(if (density == "0") DD else HD)
      case MinTrackRegex(track) => MinTrack(track.toInt)
      case MaxTrackRegex(track) => MaxTrack(track.toInt)
      case MotorRegex(motor) => Motor(motor == "1")
      case TrackRegex(track) => TrackPosition(track.toInt)
      case SideRegex(side) => Side(side.toInt)
      case StreamRegex(stream) => Stream(stream == "1")
      // @formatter:off
      case TrackStateSet1Regex(physical, side, logical, frev, drift, tfer, rpm) =>
        TrackDataEvent(track(physical, logical, side), MetricSet1(frev.toInt, drift.toFloat, tfer.toInt, rpm.toFloat))
      // @formatter:on
      case TrackStateSet2Regex(physical, side, logical, base, percent, bandsText) =>
        // "<invalid>" yields no bands.
        val bands =
          if (bandsText == "<invalid>")
            Bands(Seq())
          else
            // Each entry keeps the text before its first space, and a trailing "?" sets the second
            // argument false. For example, "4.00 us?" gives Band("4.00", false).
            Bands(bandsText.split(", ").map(s => Band(s.takeWhile(c => c != ' '), !s.endsWith("?"))))
        TrackDataEvent(track(physical, logical, side), MetricSet2(Base(base.toFloat, percent.toFloat), bands))
      case _ => formatOutput(s)
    }

    def otherOutput(s: String): InEvent = s match {
      case HeaderRegex(dtcVersion, dtcOutput, _) => VersionEvent(dtcVersion, dtcOutput.toInt)
      case DescriptorRegex(name, version, date, time) => Descriptor(name, version, date, time)
      case ImageDescriptorRegex(code, details) =>
        // the name runs up to and including "image", the description follows after one separator character
        val separator = "image"
        // For "Some image (notes)", "image" is found at index 5, so splitting at 10 gives the name
        // "Some image" and the rest " (notes)". Only the first, case-sensitive occurrence counts.
        val (name, rest) = details.indexOf(separator) match {
          case -1 => (details, "")
          case index => details.splitAt(index + separator.length)
        }
        // Drops one separator character, whatever it is, and then trims, so the example gives
        // "(notes)". Without "image" the description is empty.
        val description = if (rest.isEmpty) rest else rest.substring(1).trim
        // Each line becomes its own one-element event, and the boolean is true only for code "0".
        ImageDescriptorsEvent(Seq(ImageDescriptor(code.trim, name, description, code.trim == "0")))
      case WriteFormats() => WriteFormatsSection
      case CalibrationMaxTrackRegex(track) => CalibrationMaxTrack(track.toInt)
      case ScriptStatusRegex(status) => StatusMessage(status)
      case _ => if (ignored.contains(s)) IgnoredEvent(s) else UnknownEvent(s)
    }

    // Output and error lines are trimmed before matching, which lets whole-line patterns and the
    // trimmed `ignored` entries match regardless of surrounding whitespace.
    event match {
      case _: ProcessStarted => HostStartedEvent
      case o: ProcessOutput => output(o.line.trim)
      case e: ProcessError => error(e.line.trim)
      case f: ProcessFinished => HostFinishedEvent(f.ok)
      case p: ProcessException => ExceptionEvent(p.e.getMessage)
    }
  }

  /**
   * Consumes one pair per call. Unknown keys and non-integer values contribute nothing, but the
   * remainder is still processed. A None input, or a string the pattern cannot match, yields
   * all-None values.
   */
  private def processFormatKeyValuePairs(keyValuePairs: Option[String]): FormatValues = {
    keyValuePairs match {
      case None => FormatValues()
      case Some(CapturedKeyValuePairRegex(key, value, remainder)) =>
        val values1 = (key, value) match {
          case StringIntTuple("trk", v) => FormatValues(trk = Some(v))
          case StringIntTuple("sec", v) => FormatValues(sec = Some(v))
          case StringIntTuple("bad", v) => FormatValues(bad = Some(v))
          case StringIntTuple("mis", v) => FormatValues(mis = Some(v))
          case _ => FormatValues()
        }
        // Option turns the null remainder group into None, which ends the recursion.
        val values2 = processFormatKeyValuePairs(Option(remainder))
        // orElse gives the earlier pair priority, so "trk: 1, trk: 2" gives trk 1.
        new FormatValues(values1.trk orElse values2.trk, values1.sec orElse values2.sec, values1.bad orElse values2.bad, values1.mis orElse values2.mis)
      case _ => FormatValues()
    }
  }

  /**
   * None means the key was absent or its value was not an integer.
   */
  private final class FormatValues(val trk: Option[Int],
                                   val sec: Option[Int],
                                   val bad: Option[Int],
                                   val mis: Option[Int])

  /**
   * Named defaults let each case set one field and leave the rest None.
   */
  private object FormatValues {
    def apply(trk: Option[Int] = None,
              sec: Option[Int] = None,
              bad: Option[Int] = None,
              mis: Option[Int] = None): FormatValues = new FormatValues(trk, sec, bad, mis)
  }

  // matches a key/value pair only when the value is a valid integer
  private object StringIntTuple {
    def unapply(t: (String, String)): Option[(String, Int)] =
      // "000" parses to 0. Empty, non-numeric or out-of-range values throw NumberFormatException
      // and give None.
      try { Some((t._1, t._2.toInt)) } catch { case _: NumberFormatException => None }
  }
}
