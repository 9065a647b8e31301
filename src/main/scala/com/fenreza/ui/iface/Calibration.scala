/*
 * Decides whether a drive needs calibrating, asks the user before starting it, and stores the
 * outcome. Physical drives keep their maximum track in preferences under a per-drive key, while
 * virtual and script drives report a fixed maximum, so `required` is false for them. The host
 * performs the calibration and `complete` then saves and announces the result.
 */
package com.fenreza.ui.iface

import com.fenreza.ui.Host
import com.fenreza.ui.domain.{Drive, PhysicalDrive, ScriptDrive, VirtualDrive}
import com.fenreza.ui.util.{Preferences, ResourceBundle}

import scala.swing.Dialog
import scala.swing.Dialog.{Message, Result}

class Calibration(host: Host, notify: String => Unit) {

  private lazy val prefs = Preferences(getClass)
  private lazy val bundle = ResourceBundle.fetch("main")

  def apply(drive: Drive, force: Boolean): Unit = {
    // With force set, the prompt appears even when a maximum track is already stored.
    if (force || getMaxTrack(drive).isEmpty) {
      val msg    = bundle("calibration.request")
      val title  = bundle("calibration.title")
      val result = Dialog.showConfirmation(null, msg, title, messageType = Message.Question)
      if (result == Result.Yes) {
        notify(bundle("calibration.start"))
        host.calibrate(drive)
      }
    }
  }

  def required(drive: Drive): Boolean =
    getMaxTrack(drive).isEmpty

  def getMaxTrack(drive: Drive): Option[Int] = drive match {
    case _:PhysicalDrive => prefs(key(drive)) map (_.toInt)
    case _:VirtualDrive  => Some(83)
    case _:ScriptDrive   => Some(83)
  }

  def complete(drive: Drive, maxTrack: Int): Unit = drive match {
    case _:PhysicalDrive =>
      // Only physical drives persist a result, so other drive types never use this key.
      prefs.update(key(drive), maxTrack.toString)
      notify(s"${bundle("calibration.success")} $maxTrack")
    case _ =>
  }

  private def key(drive: Drive): String = drive match {
    case x:PhysicalDrive => s"calibration.max-track_${x.id}"
    case _               => ""
  }
}
