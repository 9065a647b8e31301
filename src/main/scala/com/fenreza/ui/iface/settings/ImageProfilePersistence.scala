package com.fenreza.ui.iface.settings

import java.io._

import scala.xml.{Elem, NodeSeq}

import com.fenreza.ui.PreferencesKey
import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.params.ParamsImageLocal._
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.util.Preferences
import com.fenreza.ui.util.Files.charset
import com.fenreza.ui.util.Streams

object ImageProfilePersistence {

  private val userHome = new File(System.getProperty("user.home"))
  private val fenrezaDir = new File(userHome, ".fenreza")
  private val profilesFile = new File(fenrezaDir, "image-profiles.xml")

  private[settings] def parse(xml: Elem, descriptors: Seq[ImageDescriptor]): Seq[ImageProfile] = {

    var result = List[ImageProfile]()

    (xml \\ "image-profile") foreach { node =>
      val name = (node \ "@name").text
      val descCode = (node \ "descriptor" \ "code").text
      val descName = (node \ "descriptor" \ "name").text
      val descDir = (node \ "descriptor" \ "dir").text
      val dir = descDir == "true"
      val extension = (node \ "extension").text
      val trackStart = value(node \ "track-start") map { _.toInt }
      val trackEnd = value(node \ "track-end") map { _.toInt }
      val sideMode = value(node \ "side-mode") map { _.toInt }
      val sectorSize = value(node \ "sector-size") map { _.toInt }
      val sectorCountKind = value(node \ "sector-count" \ "@type")
      val sectorCountValue = value(node \ "sector-count")
      val trackDistance = value(node \ "track-distance") map { _.toInt }
      val targetRpm = value(node \ "target-rpm") map { _.toInt }
      val flippyMode = value(node \ "flippy-mode") map { _.toBoolean }
      val otherParams = node \ "other-param" map { _.text }

      val descriptor = descriptors find { _.code == descCode } getOrElse {
        ImageDescriptor(descCode, descName, directory = dir)
      }

      val profile = ImageProfile(
        name,
        ImageType(descriptor),
        extension,
        trackStart map TrackStart,
        trackEnd map TrackEnd,
        sideMode flatMap { c => sideModes find { _.code == c} },
        sectorSize flatMap{ c => sectorSizes find { _.code == c } },
        sectorCountKind map { parseSectorCount(_, sectorCountValue.get) },
        trackDistance flatMap { c => trackDistances find { _.code == c } },
        targetRpm map TargetRPM,
        flippyMode flatMap { b => if (b) Some(FlippyMode()) else None },
        otherParams map OtherParamLocal
      )

      result = profile :: result
    }

    result.reverse
  }

  private def value(seq: NodeSeq): Option[String] = seq.headOption map { _.text }

  private def parseSectorCount(kind: String, value: String): SectorCount = {
    kind match {
      case "any"      => SectorCountAny
      case "at-most"  => SectorCountAtMost(value.toInt)
      case "exactly"  => SectorCountExactly(value.toInt)
    }
  }

  private[settings] def toXML(profile: ImageProfile): Elem = {
    <image-profile name={profile.name}>
      <descriptor>
        <name>{profile.imageType.descriptor.name}</name>
        <code>{profile.imageType.descriptor.code}</code>
        <dir>{profile.imageType.descriptor.directory}</dir>
      </descriptor>
      <extension>{profile.extension}</extension>
      {(Seq() ++
        (profile.trackStart map { s => <track-start>{s.n}</track-start> }) ++
        (profile.trackEnd map { e => <track-end>{e.n}</track-end> }) ++
        (profile.sideMode map { s => <side-mode>{s.code}</side-mode> }) ++
        (profile.sectorSize map { s => <sector-size>{s.code}</sector-size> }) ++
        (profile.sectorCount map xmlSectorCount) ++
        (profile.trackDist map { s => <track-distance>{s.code}</track-distance> }) ++
        (profile.rpm map { s => <target-rpm>{s.value}</target-rpm> }) ++
        (profile.flippyMode map { _ => <flippy-mode>true</flippy-mode> }) ++
        (profile.otherParams map { s => <other-param>{s.value}</other-param> })) map { (e: Elem) => e }}
    </image-profile>
  }

  private def xmlSectorCount(sc: SectorCount): Elem = {
    val s = sc.kind match {
      case SectorCountTypeAny       => "any"
      case SectorCountTypeAtMost    => "at-most"
      case SectorCountTypeExactly   => "exactly"
    }
    <sector-count type={s}>{sc.value}</sector-count>
  }

  def loadFromFile(): Option[String] = {
    if (profilesFile.isFile) {
      val in = new FileInputStream(profilesFile)
      val out = new ByteArrayOutputStream()
      Streams.transfer(in, out)
      Some(new String(out.toByteArray, charset))
    } else None
  }

  def loadFromPrefs(): Option[String] = Preferences(PreferencesKey.getClass)("imageprofiles")

  def saveToStorage(xml: String): Unit = {
    fenrezaDir.mkdir()
    val in = new ByteArrayInputStream(xml.getBytes(charset))
    val out = new FileOutputStream(profilesFile)
    Streams.transfer(in, out)
  }
}
