/*
 * Keeps the latest read outcome per track, either accumulated errors or full info, and forwards
 * every change to each TrackData given to the constructor; selecting a track replays its stored
 * outcome.
 */
package com.fenreza.ui.iface

import com.fenreza.ui.domain._
import com.fenreza.ui.iface.component.TrackData

import scala.collection.mutable

class TrackState(notify: TrackData*) {

  private val trackState: mutable.Map[Track, Either[Seq[ReadError], TrackInfoFull]] = mutable.Map()

  def apply(track: Track) = trackState get track

  def clear(): Unit = {
    trackState.clear()
    notify.foreach(_.clear())
  }

  def info(track: Track, info: TrackInfoFull): Unit = {
    trackState += track -> Right(info)
    notify.foreach(_.set(info))
  }

  // errors accumulate per track until the track is read successfully
  def error(track: Track, re: ReadError): Unit = {
    val cumulative = trackState get track match {
      case Some(Left(a)) => a ++ Seq(re)
      // After a success, or with no entry yet, the list restarts: errors e1 then e2 give Seq(e1,
      // e2), but a good read between them leaves Seq(e2).
      case _ => Seq(re)
    }
    trackState += track -> Left(cumulative)
    notify.foreach(_.error(track, cumulative))
  }

  def selected(track: Track): Unit = {
    trackState get track match {
      case Some(Right(info)) => notify.foreach(_.set(info))
      case Some(Left(errors)) => notify.foreach(_.error(track, errors))
      case None => notify.foreach(_.clear())
    }
  }
}
