/*
 * Defines the local image parameters as Param subclasses, each passing Param a one-letter key, a
 * value and a description, most descriptions coming from the "imageprofiles" resource bundle. Side
 * mode, sector size and track distance are offered as fixed choice lists, each with a default
 * picked by code. A sector count joins a modifier prefix to a count and carries a kind. The bundle
 * is declared first so that it is already set when the later vals build their lists.
 */
package com.fenreza.ui.params

import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.util.ResourceBundle

object ParamsImageLocal {
  val bundle = ResourceBundle.fetch("imageprofiles")

  final case class Filename(val value: String) extends Param("f", value, "")
  final case class TrackStart(val n: Int) extends Param("s", n.toString, bundle("track-start"))
  final case class TrackEnd(val n: Int) extends Param("e", n.toString, bundle("track-end"))
  final case class SideMode(val code: Int, desc: String) extends Param("g", code, desc)
  final case class TargetRPM(val value: Int) extends Param("v", value, bundle("target-rpm"))
  final case class ImageType(val descriptor: ImageDescriptor) extends Param("i", descriptor.code, descriptor.name)
  final case class FlippyMode() extends Param("y", "", bundle("flippy-mode"))
  final case class OtherParamLocal(val value: String) extends Param("", value, bundle("other-param-local"))
  final case class TrackDistance(val code: Int, desc: String) extends Param("k", code, desc)
  final case class SectorSize(val code: Int, desc: String)  extends Param("z", code, desc)

  /**
   * The value string is the modifier followed by the count, so SectorCountAtMost(9) gives "-9" and
   * SectorCountExactly(9) gives "+9". The kind's description becomes the Param description.
   */
  class SectorCount(modifier: String, val value: Int, val kind: SectorCountType)
    extends Param("n", modifier + value, kind.desc)

  /**
   * Overriding toString lets a kind display as its bundle text.
   */
  abstract class SectorCountType(val desc: String) {
    override def toString: String = desc
  }
  final case object SectorCountTypeAny extends SectorCountType(bundle("sector-count.any"))
  final case object SectorCountTypeAtMost extends SectorCountType(bundle("sector-count.at-most"))
  final case object SectorCountTypeExactly extends SectorCountType(bundle("sector-count.exactly"))

  /**
   * An empty modifier with a count of 0 makes the value string "0".
   */
  final case object SectorCountAny extends SectorCount("", 0, SectorCountTypeAny)
  final case class SectorCountAtMost(override val value: Int) extends SectorCount("-", value, SectorCountTypeAtMost)
  final case class SectorCountExactly(override val value: Int) extends SectorCount("+", value, SectorCountTypeExactly)

  val sideModes = List(
    new SideMode(0, bundle("side-mode.side0")),
    new SideMode(1, bundle("side-mode.side1")),
    new SideMode(2, bundle("side-mode.both-sides"))
  )
  /**
   * Calling get throws if no entry has code 2; this list holds one, so the default is the
   * both-sides entry.
   */
  val sideModeDefault = sideModes.find(_.code == 2).get

  val sectorSizes = List(
    new SectorSize(0, "128 " + bundle("sector-size.bytes")),
    new SectorSize(1, "256 " + bundle("sector-size.bytes")),
    new SectorSize(2, "512 " + bundle("sector-size.bytes")),
    new SectorSize(3, "1024 " + bundle("sector-size.bytes"))
  )
  /**
   * Code 2 selects the 512-byte entry.
   */
  val sectorSizeDefault = sectorSizes.find(_.code == 2).get

  val trackDistances = List(
    new TrackDistance(1, "80 " + bundle("track-distance.tracks")),
    new TrackDistance(2, "40 " + bundle("track-distance.tracks"))
  )
  /**
   * Code 1 selects the 80-track entry.
   */
  val trackDistDefault = trackDistances.find(_.code == 1).get
}
