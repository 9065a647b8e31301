/*
 * Shows a status cell for every track position on two sides, as two labelled grids. Callers push
 * track results through state and working, which pick the grid by the track's side and turn format
 * flags, protection and dump result into a cell colour and symbol. The grids share one FocusLock
 * and call back into focused and selected, which mirror the change onto the other grid and publish
 * TrackFocused or TrackRanged events.
 */
package com.fenreza.ui.iface.component

import com.fenreza.ui.domain.FlagSeverities.Serious
import com.fenreza.ui.domain.TrackResults.{Bad, Good, Mismatch, NotDumped}
import com.fenreza.ui.domain.{Format, Protection, Track}
import com.fenreza.ui.iface.component.grid.{CellFocused, FocusLock, Grid, RangeSelected}
import com.fenreza.ui.iface.events.{TrackFocused, TrackRanged}
import com.fenreza.ui.iface.swing.GroupPanel
import com.fenreza.ui.util.ResourceBundle
import java.awt.Color

import com.fenreza.ui.domain

import scala.swing.Label

class Tracks(defaultNumber: Int) extends GroupPanel {
  private val bundle = ResourceBundle.fetch("main")

  private val side0Lab = new Label(bundle("track-display.side") + " 0")
  private val side1Lab = new Label(bundle("track-display.side") + " 1")

  private val focusLock = new FocusLock

  /**
   * Both grids get the same lock and callbacks, so the callbacks tell the sides apart by comparing
   * source against side0.
   */
  private val side0 = new Grid(defaultNumber, focusLock, focused, selected)
  private val side1 = new Grid(defaultNumber, focusLock, focused, selected)

  opaque = false // don't paint background

  horizontal(sequential(
    parallel(CENTER)(side0, side0Lab),
    parallel(CENTER)(side1, side1Lab)))

  vertical(parallel(
    sequential(side0, side0Lab),
    sequential(side1, side1Lab)))

  private val NICE_BLUE = new Color(90,90,255)
  private val NICE_RED = new Color(255,50,50)
  private val NICE_GREEN = new Color(50,200,50)
  private val NICE_ORANGE = new Color(230, 120, 0)

  def init(number: Int): Unit = {
    side0.init(number)
    side1.init(number)
    repaint()
  }

  def clear(): Unit = {
    side0.clear()
    side1.clear()
  }

  def state(track: Track, format: Option[Format], protection: Option[Protection]): Unit = {
    val grid = select(track.side)
    val position = track.position
    // Protection is checked before other flags: flags of exactly FlagProtection, or any
    // protection, gives blue; otherwise any Serious flag gives orange, other flags give yellow,
    // and no flags falls through to the result colour.
    val color = format match {
      case None => Color.GRAY
      case Some(f) if f.flags == Set(domain.FlagProtection) || protection.isDefined => NICE_BLUE
      case Some(f) if f.flags.nonEmpty => f.flags.exists(_.severity == Serious) match {
        case true => NICE_ORANGE
        case false => Color.YELLOW
      }
      case Some(f) => f.result match {
        case domain.TrackResults.Unknown => Color.GRAY
        case NotDumped => Color.WHITE
        case Good => NICE_GREEN
        case Bad => NICE_RED
        case Mismatch => Color.YELLOW
      }
    }
    // The first flag's symbol wins; with no flag, a present protection gives 'P', else a blank.
    val symbol =
      format.flatMap(_.firstFlag).map(_.symbol) orElse
      protection.map(x => 'P') getOrElse ' '
    grid.state(position, color, symbol)
  }

  def state(track: Track): Unit = {
    // Marks the cell red with no symbol, ignoring any format.
    select(track.side).state(track.position, NICE_RED, ' ')
  }

  def working(track: Track, inProgress: Boolean): Unit = {
    select(track.side).progress(track.position, inProgress)
  }

  def focused(focused: CellFocused): Unit = {
    // Clearing the other side keeps a single focused cell across both grids.
    val grid = if (focused.source == side0) side1 else side0
    grid.clearFocus()

    publish(TrackFocused(new Track(focused.num, if (focused.source == side0) 0 else 1)))
  }

  def selected(selection: RangeSelected): Unit = {
    val grid = if (selection.source == side0) side1 else side0
    grid.select(selection.range)

    // The range is mirrored on every update, but the event fires only once the selection is
    // finished.
    if (selection.finished)
      publish(TrackRanged(selection.range))
  }

  /**
   * Any side other than 0 maps to side1.
   */
  private def select(side: Int) = if (side == 0) side0 else side1

}
