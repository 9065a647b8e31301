package com.fenreza.ui.iface.settings

import java.io.File
import java.nio.file.Files
import java.util.prefs.{Preferences => JPreferences}

import scala.swing.{CheckBox, TextField}
import scala.xml.PrettyPrinter

import com.fenreza.ui.PreferencesKey
import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.iface.Calibration
import com.fenreza.ui.iface.util.Form
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.params.ParamsGlobal.OtherParamGlobal
import com.fenreza.ui.params.ParamsImageLocal._
import org.junit.Assert._
import org.junit.{After, Before, Test}

object SettingsTest {
  /** ImageProfilePersistence reads user.home once, at init: it is pointed at a temporary home then. */
  lazy val home = {
    val (dir, userHome) = (Files.createTempDirectory("fenreza-home").toFile, System.getProperty("user.home"))
    dir.deleteOnExit()
    System.setProperty("user.home", dir.getPath)
    try ImageProfilePersistence.loadFromFile() finally System.setProperty("user.home", userHome)
    dir
  }
}

class SettingsTest {
  import SettingsTest.home

  private val main = JPreferences.userNodeForPackage(PreferencesKey.getClass)
  private val calibration = JPreferences.userNodeForPackage(classOf[Calibration])
  private val keys = Seq("imageprofiles", "image-path", "logging", "retries", "revolutions", "global-params").map(main -> _) ++
    Seq("calibration.max-track_0", "calibration.max-track_1").map(calibration -> _) ++
    (for (d <- 0 to 1; s <- 0 to 1) yield main -> s"drive-track-zero-pos-drive$d-side$s")
  private var stored: Seq[Option[String]] = Nil
  private val profilesFile = new File(home, ".fenreza/image-profiles.xml")

  private val descriptors = Seq(
    ImageDescriptor("0", "FenreZa stream files", "", directory = true),
    ImageDescriptor("5", "AmigaDOS sector image"),
    ImageDescriptor("4", "MFM sector image"))

  @Before def clear(): Unit = {
    stored = keys map { case (node, key) => Option(node.get(key, null)) }
    keys foreach { case (node, key) => node.remove(key) }
  }

  @After def restore(): Unit = {
    keys zip stored foreach {
      case ((node, key), Some(v)) => node.put(key, v)
      case ((node, key), None) => node.remove(key)
    }
    profilesFile.delete()
    profilesFile.getParentFile.delete()
  }

  private def xml(profiles: Seq[ImageProfile]) =
    new PrettyPrinter(100, 2).format(<image-profiles>{profiles map ImageProfilePersistence.toXML}</image-profiles>)

  @Test def savedProfilesReadBackTheSame(): Unit = {
    val full = ImageProfile("Full", ImageType(descriptors(1)), "adf", Some(TrackStart(2)), Some(TrackEnd(79)),
      Some(sideModes(1)), Some(sectorSizes(3)), Some(SectorCountAtMost(11)), Some(trackDistances(1)),
      Some(TargetRPM(360)), Some(FlippyMode()), Seq(OtherParamLocal("x1"), OtherParamLocal("l8")))
    val profiles = Seq(full, ImageProfile("Plain", ImageType(descriptors(0)), ""),
      full.copy(name = "Exactly", sectorCount = Some(SectorCountExactly(9))),
      full.copy(name = "Any", sectorCount = Some(SectorCountAny)))
    ImageProfilePersistence.saveToStorage(xml(profiles))
    val manager = new ImageProfileManager(descriptors)
    assertEquals(profiles, manager.profiles)
    assertTrue(profilesFile.delete())
    manager.save()
    assertEquals(profiles, new ImageProfileManager(descriptors).profiles)
  }

  @Test def profilesStartFromPrefsElseOneDefaultPerDescriptor(): Unit = {
    assertEquals(Seq(
      ImageProfile("FenreZa stream files", ImageType(descriptors(0)), "raw"),
      ImageProfile("AmigaDOS sector image", ImageType(descriptors(1)), "adf"),
      ImageProfile("MFM sector image", ImageType(descriptors(2)), "img")),
      new ImageProfileManager(descriptors).profiles)
    val stored = Seq(ImageProfile("Stored", ImageType(descriptors(2)), "mfm"))
    main.put("imageprofiles", xml(stored))
    assertEquals(stored, new ImageProfileManager(descriptors).profiles)
  }

  @Test def outputSettingsReadBackIntoNewForm(): Unit = {
    val form = new OutputSettings(null)
    val output = Output(home.getPath, logging = true)
    form.edit(output)
    assertEquals(output, form.current)
    form.save()
    val next = new OutputSettings(null)
    assertEquals(output, next.current)
    next.edit(Output(".", logging = false))
    next.cancel()
    assertEquals(output, next.current)
  }

  @Test def advancedSettingsReadBackIntoNewForm(): Unit = {
    val form = new AdvancedSettings
    val advanced = Advanced(Some(3), Some(7), Some(DriveTrackZeroPosition(1, -2)), None, Some(80), None,
      Seq(OtherParamGlobal("x1"), OtherParamGlobal("l8")))
    form.edit(advanced)
    assertEquals(advanced, form.current)
    form.persistence.save()
    val next = new AdvancedSettings
    assertEquals(advanced, next.current)
    next.edit(Advanced(None, None, None, Some(DriveTrackZeroPosition(0, 0)), None, Some(81), Nil))
    next.reload()
    assertEquals(advanced, next.current)
  }

  @Test def pathCheckboxFieldSetsAndFollowsItsCheckbox(): Unit = {
    val form = new Form[List[String]] {
      val default: List[String] = Nil
      val fields: Array[Field] = Array(new PathCheckboxField('path, "Path", ".", "none", null))
      def edit(paths: List[String]) = get('path).set(paths.headOption)
      def current = get('path).value.asInstanceOf[Option[String]].toList
    }
    form.init()
    form.edit(Some(List(home.getPath)))
    assertEquals(List(home.getPath), form.current)
    val useDisabled = form.get('path).components(2).asInstanceOf[CheckBox].peer
    useDisabled.doClick()
    assertEquals(Nil, form.current)
    useDisabled.doClick()
    assertEquals(List("."), form.current)
    form.edit(Some(Nil))
    assertEquals(Nil, form.current)
  }

  @Test def refusedRetriesAreNotAccepted(): Unit = {
    val retries = new AdvancedSettings().get('retries).components.head.asInstanceOf[TextField].peer
    def accepted(s: String) = { retries.setText(s); retries.getInputVerifier.verify(retries) }
    assertFalse(accepted("3a"))
    assertFalse(accepted("-1"))
    assertTrue(accepted("3"))
  }
}
