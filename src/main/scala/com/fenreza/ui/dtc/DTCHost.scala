/*
 * Runs the external DTC program for a disk UI and turns its output into events for the consumer.
 * Commands come from DTCCommands and use stored preferences and drive details. They are started
 * through a Processor whose events go to both the parser, which reports to the consumer, and the
 * logger. begin sets the logger's output file before starting a read. end and shutdown both stop
 * the processor.
 */
package com.fenreza.ui.dtc

import scala.Option._

import com.fenreza.ui.{Host,PreferencesKey}
import com.fenreza.ui.domain._
import com.fenreza.ui.dtc.parser._
import com.fenreza.ui.event.{InEvent,ExceptionEvent}
import com.fenreza.ui.events.in._
import com.fenreza.ui.params._
import com.fenreza.ui.util._
import com.fenreza.ui.util.processmonitor.{Processor,ProcessEvent}

class DTCHost(consumer: Reactor[InEvent]) extends Host {
  private val prefs = Preferences(PreferencesKey.getClass)
  private val parser = new Parser(consumer)
  private val logger = new LoggerReactor
  /**
   * The parser and the logger receive the same process events, so parsing and logging stay in
   * step.
   */
  private val composite = new CompositeReactor[ProcessEvent](parser, logger)
  private val processor = new Processor(composite.begin)
  private val commands = DTCCommands

  /** Runs DTC with the descriptor commands, or reports why the controller software can't be used. */
  def descriptors() {
    val message = OperatingSystem.port match {
      case OperatingSystem.Unsupported => Some("FenreZa controller software not yet supported on this platform")
      case port => {
        if (!port.isInstalled) {
          if (port.requiresExternalInstall)
            Some("FenreZa controller software not found. Please run installer.")
          else
            Some("DTC executable and firmware in current directory or path")
        } else None
      }
    }

    // A message means the port can't run DTC, so it is reported as an exception event and no
    // process is started.
    message foreach { consumer ! ExceptionEvent(_) }
    if (message.isEmpty) processor.begin(dtc, commands.descriptors map { _.param })
  }

  /** Calibrate the disk in drive /drive/. */
  def calibrate(drive: Drive) {
    drive match {
      case PhysicalDrive(id) =>
        processor.begin(dtc, commands.calibration(id) map { _.param })
      // Virtual and script drives have nothing to calibrate, so no process is started for them.
      case VirtualDrive(_) =>
      case ScriptDrive(_) =>
    }
  }

  def begin(name: Name, drive: Drive, minTrack: Option[Int], maxTrack: Option[Int], calibratedTrack: Option[Int], densityLine: Density, formats: Seq[ImageProfile]) {
    // Logging is on when the "logging" preference is absent; for example, name "disk1" with no
    // "image-path" set logs to ./disk1.log.
    logger.out = {
      val file = if (logger.prefs("logging").map(_.toBoolean).getOrElse(true))
        Some(new java.io.File(outputPath, name.name + ".log")) else None
      file map { LoggerReactor.createWriter }
    }
    // Takes the smaller of the two limits when both are set, so Some(83) and Some(80) give
    // Some(80). With neither set, the result is None.
    val maxTrackLimit: Option[Int] = (Seq() ++ maxTrack ++ calibratedTrack).sorted.headOption
    val global_public_params = (
      prefs("retries") map { s => ParamsGlobal.Retries(s.toInt) },
      prefs("revolutions") map { s => ParamsGlobal.Revolutions(s.toInt) },
      drive match {
        // both sides need a stored track zero position
        case drive @ PhysicalDrive(_) if Seq(0,1).map(trackZeroPosition(drive, _)).forall(_.isDefined) =>
          (trackZeroPosition(drive, 0) map { s => ParamsGlobal.PhysicalTrackZeroPositionSideA(s.toInt) },
            trackZeroPosition(drive, 1) map { s => ParamsGlobal.PhysicalTrackZeroPositionSideB(s.toInt) })
        // A physical drive missing either side's position, and every other drive, sends no
        // track-zero parameter.
        case _ =>
          (None, None)
      }
    )
    val global_params = ParamMarshalling.parse(prefs("global-params")).map(_.toGlobal)
    val opts = commands.read(name, drive, minTrack, maxTrackLimit, densityLine, global_public_params._1, global_public_params._2, global_public_params._3, formats, outputPath, global_params) map { _.param }
    val path = drive match { case ScriptDrive(path) => path case _ => dtc }
    // A script drive runs the script itself, with the DTC executable path passed ahead of the
    // usual options.
    val actual_opts = if (drive.isInstanceOf[ScriptDrive]) Seq(dtc) ++ opts else opts
    processor.begin(path, actual_opts)
  }

  def end() {
    processor.end()
  }

  /**
   * Does the same as end.
   */
  def shutdown() {
    processor.end()
  }

  /** Returns the DTC executable path. */
  private def dtc: String = OperatingSystem.port.executablePath
  /** Returns the image output path, defaulting to the current directory. */
  private def outputPath: String = prefs("image-path").getOrElse(".")
  /** Returns the track zero position on the physical drive (if available). */
  private def trackZeroPosition(drive: PhysicalDrive, side: Int): Option[String] = prefs("drive-track-zero-pos-drive" + drive.id + "-side" + side)
}
