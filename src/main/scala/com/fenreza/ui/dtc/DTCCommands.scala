/*
 * Assembles ordered lists of Param options: a fixed single-entry list, a calibration list for one
 * drive id, and a read list. The read list starts with a fixed Param, then one group of parameters
 * per requested image profile. Drive-, track-, retry-, revolution- and density-dependent options
 * follow, and the caller's global params come last. The result keeps the order in which the parts
 * are concatenated.
 */
package com.fenreza.ui.dtc

import com.fenreza.ui.domain.{Density, DensityLineHigh, DensityLineLow, Drive, PhysicalDrive, ScriptDrive, VirtualDrive}
import com.fenreza.ui.events.in.Name
import com.fenreza.ui.params.ParamsGlobal.{OtherParamGlobal, PhysicalTrackZeroPositionSideA, PhysicalTrackZeroPositionSideB, Retries, Revolutions}
import com.fenreza.ui.params.{ImageProfile, Param}
import com.fenreza.ui.params.ParamsGlobal._
import com.fenreza.ui.params.ParamsImageLocal.Filename

import scala.collection.mutable.ListBuffer

object DTCCommands {

  def descriptors(): Seq[Param] = Seq(Param("h", ""))

  /**
   * The drive id is inserted as text between two fixed entries, so driveId 1 yields ("d","1") in
   * the middle position.
   */
  def calibration(driveId: Int) = Seq(Param("l", "15"), Param("d", driveId.toString), Param("c", "2"))

  def read(name: Name,
           drive: Drive,
           minTrack: Option[Int],
           maxTrack: Option[Int],
           densityLine: Density,
           retries: Option[Retries],
           revolutions: Option[Revolutions],
           trackZeroPosition: (Option[PhysicalTrackZeroPositionSideA], Option[PhysicalTrackZeroPositionSideB]),
           formats: Seq[ImageProfile],
           outputPath: String,
           globalParams: Seq[OtherParamGlobal]
          ): Seq[Param] = {

    Seq(Param("l", "15")) ++
      formats.flatMap { profile =>
        // Each profile contributes one group in this fixed order, ending with its imageType, so
        // two profiles produce two consecutive groups.
        val params = ListBuffer[Param]()
        params ++= profile.filename(outputPath, name)
        params ++= profile.trackStart
        params ++= profile.trackEnd
        params ++= profile.sideMode
        params ++= profile.sectorSize
        params ++= profile.sectorCount
        params ++= profile.trackDist
        params ++= profile.rpm
        params ++= profile.flippyMode
        params ++= profile.otherParams
        params += profile.imageType
        params.toList
      } ++
      // Image type "0" alone selects "i 2"; mixed with other formats it selects "r 5"
      (formats match {
        // Cases are tried in order, so a lone "0" profile never also emits ("r","5"), and an empty
        // format list falls through to nothing.
        case fmt if fmt.size == 1 && fmt.head.imageType.descriptor.code == "0" => Seq(Param("i", "2"))
        case fmt if fmt.exists(_.imageType.descriptor.code == "0") => Seq(Param("r", "5"))
        case _ => Seq()
      }) ++
      // Track zero positions of both sides
      Seq() ++ trackZeroPosition._1 ++ trackZeroPosition._2 ++
      (drive match {
        case PhysicalDrive(id) => Seq(Param("d", id.toString))
        // A script drive always passes drive "0", whatever it holds.
        case ScriptDrive(_) => Seq(Param("d", "0"))
        case VirtualDrive(path) => Seq(Param("m", "1"), Filename(path), Param("i", "0"))
      }) ++
      // Create output paths when any format writes into a directory
      (if (formats.exists(p => p.imageType.descriptor.directory)) Some(Param("p", "")) else None) ++
      // Specify where tracks should begin to be processed
      minTrack.map(t => Param("s", t.toString)) ++
      // Specify where tracks should stop being processed
      (drive match {
        // The end track is capped at 83: no maxTrack or 90 both give "83", while 40 stays "40".
        case PhysicalDrive(_) | ScriptDrive(_) => Seq(Param("e", Math.min(83, maxTrack.getOrElse(83)).toString))
        case VirtualDrive(_) =>
          // A virtual drive has no cap and emits no end track when maxTrack is absent.
          maxTrack.map(t => Param("e", t.toString)).toSeq
      }) ++
      retries ++
      // Specify how many revolutions to record
      revolutions ++
      // Density line of a physical drive
      (drive match {
        // Only physical drives get a density option; densityLine is ignored for other drives.
        case PhysicalDrive(_) => Seq(DriveDensityLine(densityLine match {
          case DensityLineLow => "0"
          case DensityLineHigh => "1"
        }))
        case _ => Seq()
      }) ++
      globalParams
  }
}
