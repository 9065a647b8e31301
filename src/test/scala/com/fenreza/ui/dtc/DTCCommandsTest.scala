/*
 * Checks the parameter words DTCCommands.read builds for each kind of drive, end-track limit,
 * density line and mix of image profiles. Each case turns the parameters into their words and
 * looks for single words or runs of them.
 */
package com.fenreza.ui.dtc

import com.fenreza.ui.domain._
import com.fenreza.ui.events.in.Name
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.params.ParamsGlobal.OtherParamGlobal
import com.fenreza.ui.params.ParamsImageLocal.ImageType
import org.junit.Assert._
import org.junit.Test

class DTCCommandsTest {
  private val adf = ImageProfile("AmigaDOS", ImageType(ImageDescriptor("5", "AmigaDOS sector image")), "adf")
  private val stream = ImageProfile("Stream", ImageType(ImageDescriptor("0", "FenreZa stream files", "", true)), "")

  private def read(drive: Drive, max: Option[Int] = None, formats: Seq[ImageProfile] = Seq(adf),
                   line: Density = DensityLineLow) =
    DTCCommands.read(Name("disk"), drive, None, max, line, None, None, (None, None), formats, "/tmp",
      Seq(OtherParamGlobal("a1"))).map(_.param)

  @Test def endTrackIsCappedForPhysicalAndScriptDrives(): Unit = {
    for (drive <- Seq(PhysicalDrive(0), ScriptDrive("/x/script"))) {
      // Physical and script drives cap the end track at 83: no max and 90 both give -e83, while 40
      // stays -e40.
      assertTrue(read(drive).contains("-e83"))
      assertTrue(read(drive, Some(90)).contains("-e83"))
      assertTrue(read(drive, Some(40)).contains("-e40"))
    }
    // A script drive reads from drive 0.
    assertTrue(read(ScriptDrive("/x/script")).contains("-d0"))
  }

  @Test def virtualDrivesReadStreamFilesWithoutCap(): Unit = {
    val params = read(VirtualDrive("/in/track"))
    // A virtual drive gives -m1, then the file prefix as -f, then image type -i0, in that order.
    assertEquals(Seq("-m1", "-f/in/track", "-i0"), params.slice(params.indexOf("-m1"), params.indexOf("-m1") + 3))
    assertFalse(params.exists(_.startsWith("-e")))
    // Here a requested max passes through uncapped as -e90.
    assertTrue(read(VirtualDrive("/in/track"), Some(90)).contains("-e90"))
    assertFalse(params.exists(_.startsWith("-dd")))
  }

  @Test def densityLineOfPhysicalDrives(): Unit = {
    // The density word -dd0 comes directly before the global a1 parameter.
    assertTrue(read(PhysicalDrive(1)).containsSlice(Seq("-dd0", "-a1")))
    assertTrue(read(PhysicalDrive(1), line = DensityLineHigh).contains("-dd1"))
    assertTrue(read(PhysicalDrive(1)).contains("-d1"))
  }

  @Test def formatsAndStreamType(): Unit = {
    val single = read(PhysicalDrive(0))
    // A single adf profile starts with -l15, the disk's file under /tmp and -i5, and sets no -p.
    assertEquals(Seq("-l15", "-f/tmp/disk.adf", "-i5"), single.take(3))
    assertFalse(single.contains("-p"))
    val streamOnly = read(PhysicalDrive(0), formats = Seq(stream))
    // A stream-only read follows -i0 with -i2 and sets -p; mixing it with adf adds -r5 and drops
    // -i2.
    assertTrue(streamOnly.containsSlice(Seq("-f" + new java.io.File("/tmp/disk").getCanonicalPath + "/track", "-i0", "-i2")))
    assertTrue(streamOnly.contains("-p"))
    val mixed = read(PhysicalDrive(0), formats = Seq(adf, stream))
    assertTrue(mixed.contains("-r5"))
    assertFalse(mixed.contains("-i2"))
  }
}
