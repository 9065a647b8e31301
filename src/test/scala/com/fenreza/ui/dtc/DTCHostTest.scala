/*
 * Runs DTCHost jobs end to end against a DTC stub found on the PATH, and checks the events sent to
 * a Collector and the files left behind. Before each test the used preference keys are cleared,
 * and image-path points at a fresh temporary folder with logging on. Afterwards each key gets back
 * its earlier value and the folder is deleted. The run helper starts a job and gathers events up
 * to HostFinishedEvent.
 */
package com.fenreza.ui.dtc

import java.io.File
import java.nio.file.{Files, Paths}
import java.util.prefs.{Preferences => JPreferences}

import com.fenreza.ui.{Collector, PreferencesKey}
import com.fenreza.ui.domain._
import com.fenreza.ui.event.{CalibrationMaxTrack, DeviceError, InEvent}
import com.fenreza.ui.event.out._
import com.fenreza.ui.events.in.Name
import com.fenreza.ui.iface.Calibration
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.params.ParamsImageLocal.ImageType
import com.fenreza.ui.util.OperatingSystem
import org.junit.Assert._
import org.junit.{After, Before, Test}

import scala.io.Source

/** The jobs DTCHost runs, through stubs/dtc found on the PATH as the program finds DTC. */
class DTCHostTest {
  private val adf = ImageProfile("AmigaDOS", ImageType(ImageDescriptor("5", "AmigaDOS sector image")), "adf")
  private val stream = ImageProfile("Stream", ImageType(ImageDescriptor("0", "FenreZa stream files", "", true)), "")

  private val uiPrefs = JPreferences.userNodeForPackage(PreferencesKey.getClass)
  private val calPrefs = JPreferences.userNodeForPackage(classOf[Calibration])
  private val keys = Seq(uiPrefs -> "image-path", uiPrefs -> "logging", uiPrefs -> "retries",
    uiPrefs -> "revolutions", uiPrefs -> "global-params", calPrefs -> "calibration.max-track_0")
  /**
   * JUnit builds one instance per test, so each test saves its own values before settings()
   * removes the keys; None marks an absent key, which restore removes again.
   */
  private val saved = keys.map { case (node, key) => Option(node.get(key, null)) }
  private val dir = Files.createTempDirectory("dtchost").toFile.getCanonicalFile

  @Before def settings(): Unit = {
    keys.foreach { case (node, key) => node.remove(key) }
    uiPrefs.put("image-path", dir.getPath)
    uiPrefs.put("logging", "true")
  }

  @After def restore(): Unit = {
    keys.zip(saved).foreach {
      case ((node, key), Some(v)) => node.put(key, v)
      case ((node, key), None) => node.remove(key)
    }
    // Children are deleted before the folder, since File.delete fails on a non-empty directory;
    // listFiles gives null for a plain file.
    def rm(f: File): Unit = { Option(f.listFiles).foreach(_.foreach(rm)); f.delete() }
    rm(dir)
  }

  /**
   * The Collector is started, and the started reactor is handed to the host as its consumer.
   */
  private def host() = { val c = new Collector; (c, new DTCHost(c.begin)) }
  private def run(job: DTCHost => Unit): Seq[InEvent] = { val (c, h) = host(); job(h); c.untilFinished() }
  private def read(name: String, drive: Drive, min: Int, max: Int, profile: ImageProfile) =
    run(_.begin(Name(name), drive, Some(min), Some(max), None, DensityLineLow, Seq(profile)))
  /**
   * Keeps only full track infos and drops read errors and other data events.
   */
  private def full(events: Seq[InEvent]) = events.collect { case TrackDataEvent(_, i: TrackInfoFull) => i }
  private def log(name: String) = Source.fromFile(new File(dir, name + ".log")).getLines().toList

  @Test def startGivesVersionDescriptorsThenEnd(): Unit = {
    val events = run(_.descriptors())
    assertTrue(events.contains(VersionEvent("1.0-stub", 2)))
    val descriptors = events.collect { case ImageDescriptorsEvent(items) => items }
    // Exactly one descriptors event, with the codes the stub reports in this order.
    assertEquals(Seq(Seq("0", "2", "4", "5", "6")), descriptors.map(_.map(_.code)))
    assertEquals(HostFinishedEvent(true), events.last)
  }

  @Test def calibrationStoresTheMaxTrack(): Unit = {
    val (c, h) = host()
    h.calibrate(PhysicalDrive(0))
    // Calibration reports 83 as the drive's max track.
    assertTrue(c.untilFinished().contains(CalibrationMaxTrack(83)))
    var notes = Seq[String]()
    // Before complete the drive still needs calibration; complete records 83, which getMaxTrack
    // then returns, and the callback gets exactly one note.
    val calibration = new Calibration(h, notes :+= _)
    assertTrue(calibration.required(PhysicalDrive(0)))
    calibration.complete(PhysicalDrive(0), 83)
    assertFalse(calibration.required(PhysicalDrive(0)))
    assertEquals(Some(83), calibration.getMaxTrack(PhysicalDrive(0)))
    assertEquals(1, notes.size)
  }

  @Test def readGivesTheRangesTracksWithTheProfilesFormatAndALog(): Unit = {
    val infos = full(read("disk", PhysicalDrive(0), 2, 3, adf))
    // Tracks 2 and 3 on sides 0 and 1 make four infos, each with the AmigaDOS format only.
    val tracks = Set(new Track(2, 0), new Track(2, 1), new Track(3, 0), new Track(3, 1))
    assertEquals(tracks, infos.map(_.track).toSet)
    assertEquals(tracks, infos.filter(_.formats.formats.map(_.name) == Seq("AmigaDOS")).map(_.track).toSet)
    val lines = log("disk")
    // The first log line holds the start and end words -s2 -e3.
    assertTrue(lines.head.contains("-s2 -e3"))
    // Some log line starts with "03.1", which is track 3, side 1.
    assertTrue(lines.exists(_.startsWith("03.1")))
  }

  @Test def streamReadLeavesFilesThatTheStreamFileDriveReads(): Unit = {
    read("streams", PhysicalDrive(0), 79, 79, stream)
    val prefix = new File(dir, "streams").getPath + File.separator + "track"
    // A stream read of track 79 leaves one .raw file per side in a folder named after the disk.
    assertEquals(Set("track79.0.raw", "track79.1.raw"), new File(dir, "streams").list.toSet)
    // tracks 80 have no stream file: the files end there without an error
    val events = read("again", VirtualDrive(prefix), 79, 80, adf)
    assertEquals(Set(new Track(79, 0), new Track(79, 1)), full(events).map(_.track).toSet)
    // The run also ends with success.
    assertTrue(events.collect { case TrackDataEvent(_, e: ReadError) => e }.isEmpty)
    assertEquals(HostFinishedEvent(true), events.last)
    // The log shows the virtual drive's words, with the stream prefix as -f.
    assertTrue(log("again").head.contains(s"-m1 -f$prefix -i0"))
  }

  @Test def stopEndsTheRead(): Unit = {
    val (c, h) = host()
    h.begin(Name("stop"), PhysicalDrive(0), None, None, None, DensityLineLow, Seq(adf))
    // Waits for the first track data, so end() arrives in the middle of the read.
    while (!c.next().isInstanceOf[TrackDataEvent]) {}
    val start = System.currentTimeMillis
    h.end()
    val rest = c.untilFinished(5)
    // The run must finish within three seconds of end().
    assertTrue(System.currentTimeMillis - start < 3000)
    // No track beyond 40 is reported once the read is stopped.
    assertFalse(full(rest).exists(_.track.position > 40))
  }

  @Test def scriptDriveGetsTheDTCPathFirstAndDeviceErrorsReachTheConsumer(): Unit = {
    val script = new File(dir, "script.sh")
    // In the interpolated string $$@ becomes $@, so the script writes its arguments to dir/args
    // and then runs them with DTC_FAULT=nodevice set.
    Files.write(script.toPath, s"""#!/bin/sh\necho "$$@" > $dir/args\nDTC_FAULT=nodevice exec "$$@"\n""".getBytes)
    script.setExecutable(true)
    val events = read("script", ScriptDrive(script.getPath), 2, 3, adf)
    val args = new String(Files.readAllBytes(Paths.get(dir.getPath, "args"))).trim.split(" ")
    // The script's first argument is the DTC executable, so the script runs DTC itself.
    assertEquals(OperatingSystem.port.executablePath, args.head)
    assertTrue(args.contains("-d0"))
    // The stub's device fault reaches the consumer as DeviceNotFound, and the run ends with
    // HostFinishedEvent(false).
    assertTrue(events.contains(DeviceError(HardwareErrors.DeviceNotFound)))
    assertEquals(HostFinishedEvent(false), events.last)
  }
}
