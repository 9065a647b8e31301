/*
 * Shows a track's data as a two-column grid under the panel's top edge, with right-aligned labels
 * from the bundle and left-aligned values. Subclasses supply the rows through the two build
 * methods. set, error and clear all go through show, which rebuilds the grid from nothing and then
 * revalidates and repaints so the change appears.
 */
package com.fenreza.ui.iface.component

import com.fenreza.ui.domain._
import com.fenreza.ui.util.ResourceBundle

import scala.swing.{Alignment, BorderPanel, GridPanel, Label}

/**
 * The track tab's panel: one row per pair a build method gives, labelled from the trackinfo bundle.
 */
abstract class TrackData extends BorderPanel {
  private val bundle = ResourceBundle.fetch("trackinfo")
  /**
   * Zero rows lets the grid grow with the labels added, two to a row.
   */
  private val rows = new GridPanel(0, 2) { opaque = false; hGap = 10 }

  opaque = false
  layout(rows) = BorderPanel.Position.North

  def build(info: TrackInfoFull): Array[(String, Any)]
  def build(track: Track, errors: Seq[ReadError]): Array[(String, Any)]

  def set(info: TrackInfoFull): Unit = show(build(info))
  def error(track: Track, errors: Seq[ReadError]): Unit = show(build(track, errors))
  def clear(): Unit = show(Array())

  private def show(data: Array[(String, Any)]): Unit = {
    rows.contents.clear()
    for ((key, value) <- data) {
      // bundle(key) throws for a key missing from trackinfo, so every key a build returns must
      // exist there.
      rows.contents += new Label(bundle(key) + ":", null, Alignment.Right)
      rows.contents += new Label(value.toString, null, Alignment.Left)
    }
    revalidate()
    repaint()
  }
}

/**
 * The metrics the basic panel leaves out.
 */
class TrackDataAdvanced extends TrackData {
  def build(info: TrackInfoFull): Array[(String, Any)] = {
    val m = info.metrics
    Array(("flux-reversals", m.fluxReversals),
          ("drift", m.drift),
          ("base", s"${m.base.value} (${m.base.percent}%)"),
          ("bands", m.bands.bands.map(_.value).mkString(", ")))
  }

  def build(track: Track, errors: Seq[ReadError]): Array[(String, Any)] =
    // For a track with read errors, the advanced panel shows only the track's position.
    Array(("track", track.position))
}
