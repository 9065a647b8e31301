/*
 * Holds an image format profile with optional track, side, sector and drive settings, and builds
 * the output filename for an image from a directory path and a name.
 */
package com.fenreza.ui.params

import java.io.File

import com.fenreza.ui.events.in.Name
import com.fenreza.ui.params.ParamsImageLocal._

final case class ImageProfile(
  name: String,
  imageType: ImageType,
  extension: String,
  trackStart: Option[TrackStart] = None,
  trackEnd: Option[TrackEnd] = None,
  sideMode: Option[SideMode] = None,
  sectorSize: Option[SectorSize] = None,
  sectorCount: Option[SectorCount] = None,
  trackDist: Option[TrackDistance] = None,
  rpm: Option[TargetRPM] = None,
  flippyMode: Option[FlippyMode] = None,
  otherParams: Seq[OtherParamLocal] = Seq()
) {

  override def toString = name

  /**
   * Returns None for a null name, otherwise an absolute canonical path.
   */
  def filename(path: String, name: Name): Option[Filename] = {
    if (name != null) {
      if (imageType.descriptor.directory) {
        //TODO get separator from constant
        val sep = System.getProperty("file.separator")
        // Directory-type images point inside a folder named after the image, e.g. path /img and
        // name disk give /img/disk/track.
        Some(Filename(new File(path, name.name).getCanonicalPath() + sep + "track"))
      } else {
        // Extension scp gives disk.scp, while an empty extension gives plain disk with no trailing
        // dot.
        val ext = if (extension.isEmpty()) "" else s".$extension"
        Some(Filename(new File(path, name.name + ext).getCanonicalPath()))
      }
    } else
      None
  }
}
