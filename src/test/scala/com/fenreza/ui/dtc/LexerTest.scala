/*
 * Checks that Lexer.parse turns each kind of process message into the expected event.
 * Standard-output lines go through out, error-output lines go through err, and the process start,
 * finish and exception messages are passed in directly. Every check compares the parsed value with
 * the expected event using assertEquals, so all these event types must be equal when their fields
 * are equal.
 */
package com.fenreza.ui.dtc

import java.io.IOException

import com.fenreza.ui.domain._
import com.fenreza.ui.domain.ReadErrors._
import com.fenreza.ui.dtc.domainobjects.{MetricSet1, MetricSet2}
import com.fenreza.ui.dtc.parser.Lexer
import com.fenreza.ui.event._
import com.fenreza.ui.event.out._
import com.fenreza.ui.util.processmonitor._
import org.junit.Assert._
import org.junit.Test

class LexerTest {
  /**
   * The same text can parse differently depending on which stream it came from, so each helper
   * fixes the stream before parsing.
   */
  private def out(line: String) = Lexer.parse(ProcessOutput(line))
  private def err(line: String) = Lexer.parse(ProcessError(line))
  /**
   * This is the track that a "02.1" line prefix without a bracketed number parses to.
   */
  private val t = Track(2, 2, 1)

  @Test def deviceLines(): Unit = {
    // The version "3.00" and the 2 from "uiv.2" are kept, while the build date is not part of the
    // event.
    assertEquals(VersionEvent("3.00", 2), out("FenreZa DiskTool Console, 3.00, uiv.2, Jan  1 2020"))
    assertEquals(TrackPosition(5), out("00000000: track=5"))
    assertEquals(Side(1), out("00000010: side=1"))
    assertEquals(Motor(true), out("00000020: motor=1"))
    assertEquals(Stream(false), out("00000030: stream=0"))
    // density=0 gives DD and density=1 gives HD.
    assertEquals(DensitySelect(DD), out("00000040: density=0"))
    assertEquals(DensitySelect(HD), out("00000040: density=1"))
    assertEquals(CalibrationMaxTrack(83), out("CM: maxtrack=83"))
    assertEquals(StatusMessage("step 2"), out("script:status:step 2"))
    assertEquals(WriteFormatsSection, out("Write source image types supported:"))
  }

  @Test def metricLines(): Unit = {
    // The four numbers are taken in order from frev, drift, tfer and rpm, with the unit suffixes
    // dropped.
    assertEquals(TrackDataEvent(t, MetricSet1(45000, 1.5f, 500000, 300.1f)),
      out("02.1 : frev: 45000, drift: 1.5 us, tfer: 500000 B/s, rpm: 300.1"))
    // A band value ending in "?" becomes Band(..., false), and one without it becomes Band(...,
    // true).
    assertEquals(TrackDataEvent(t, MetricSet2(Base(2.0f, 99.5f), Bands(Seq(Band("4.00", true), Band("6.00", false))))),
      out("02.1 : base: 2.00 us [99.5%], band: 4.00 us, 6.00 us?"))
    // A "<invalid>" band list gives empty Bands, and "[10%]" gives 10f.
    assertEquals(TrackDataEvent(t, MetricSet2(Base(2.0f, 10f), Bands(Seq()))),
      out("02.1 : base: 2.00 us [10%], band: <invalid>"))
  }

  @Test def formatLines(): Unit = {
    // With a bracket, "02.1[03]" gives Track(3, 2, 1): the bracketed 03 takes the first field,
    // where t has 2.
    assertEquals(TrackDataEvent(Track(3, 2, 1), FormatGood("AmigaDOS", 3, 11, Set(), 0)),
      out("02.1[03] : AmigaDOS: OK, trk: 003, sec: 11"))
    // The expected 3 equals bad 2 plus mis 1, and "BL +4" gives the trailing 4.
    assertEquals(TrackDataEvent(t, FormatBad("AmigaDOS", 2, 11, 3, Set(FlagSectorIdOutOfRange, FlagBadSectorLength), 4)),
      out("02.1 : AmigaDOS: <error>, trk: 002, sec: 11, bad: 2, mis: 1, BL +4"))
    assertEquals(TrackDataEvent(t, FormatMismatch("AmigaDOS", Set(), 0)), out("02.1 : AmigaDOS: <mismatch>"))
    assertEquals(TrackDataEvent(t, FormatUnknown("AmigaDOS")), out("02.1 : AmigaDOS: <unformatted>"))
    assertEquals(TrackDataEvent(t, Protection("CopyLock")), out("02.1 : Protection: CopyLock"))
    // an error result without bad or mis counts is no format
    assertEquals(UnknownEvent("02.1 : AmigaDOS: <error>, trk: 002, sec: 11"), out("02.1 : AmigaDOS: <error>, trk: 002, sec: 11"))
  }

  @Test def imageDescriptors(): Unit = {
    assertEquals(ImageDescriptorsEvent(Seq(ImageDescriptor("5", "AmigaDOS sector image", "Amiga", false))),
      out(" 5: AmigaDOS sector image, Amiga"))
    // Without a platform after the name, the platform is "" and the last field is true.
    assertEquals(ImageDescriptorsEvent(Seq(ImageDescriptor("0", "FenreZa stream files", "", true))),
      out(" 0: FenreZa stream files"))
  }

  @Test def errorLines(): Unit = {
    // Error lines with a track prefix become a TrackDataEvent carrying the matched read error, and
    // unmatched text becomes OtherError.
    assertEquals(TrackDataEvent(t, BadSector), err("02.1 : Bad sector found"))
    assertEquals(TrackDataEvent(t, OpenStreamFileFailed), err("02.1 : Can't open stream file"))
    assertEquals(TrackDataEvent(t, NoDiskInDrive), err("02.1 : The streaming device reported missing index - no disk in drive"))
    assertEquals(TrackDataEvent(t, CommandRejected), err("02.1 : Control command rejected by the device"))
    assertEquals(TrackDataEvent(t, OtherError("Odd thing")), err("02.1 : Odd thing"))
    // Without a track prefix, known messages become DeviceError and anything else becomes
    // UnknownErrorEvent. The rejection text gives CommandRejected with a prefix but DriveNotFound
    // without one.
    assertEquals(DeviceError(HardwareErrors.DeviceNotFound), err("Device not found"))
    assertEquals(DeviceError(HardwareErrors.DriveNotFound), err("Control command rejected by the device"))
    assertEquals(UnknownErrorEvent("Something else"), err("Something else"))
  }

  @Test def ignoredUnknownAndProcessLines(): Unit = {
    assertEquals(IgnoredEvent("Image types supported:"), out("Image types supported:"))
    // The surrounding spaces are trimmed from the text kept in the IgnoredEvent.
    assertEquals(IgnoredEvent("0=L, 1=H"), out("  0=L, 1=H  "))
    assertEquals(UnknownEvent("no such line"), out("no such line"))
    assertEquals(HostStartedEvent, Lexer.parse(ProcessStarted("dtc -h")))
    assertEquals(HostFinishedEvent(false), Lexer.parse(ProcessFinished(false)))
    assertEquals(ExceptionEvent("gone"), Lexer.parse(ProcessException(new IOException("gone"))))
  }
}
