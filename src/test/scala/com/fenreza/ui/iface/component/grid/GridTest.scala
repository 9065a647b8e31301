/*
 * Sends synthetic mouse events to a Grid's peer and records the focus and range-selection
 * callbacks the grid makes. It checks that hit-testing allows for the border and header offsets,
 * and how the shared FocusLock behaves after a drag ends outside the cells.
 */
package com.fenreza.ui.iface.component.grid

import java.awt.event.{InputEvent, MouseEvent}
import java.awt.image.BufferedImage

import scala.collection.mutable.ArrayBuffer
import scala.swing.Swing

import org.junit.Assert._
import org.junit.Test

class GridTest {
  private val lock = new FocusLock
  private val focused = ArrayBuffer[Int]()
  private val selections = ArrayBuffer[RangeSelected]()

  /** 20 cells in 2 rows of 50 x 30 pixels, right of and below the headers and the border's insets. */
  private def grid(left: Int, top: Int) = {
    // Each focus callback appends the cell number and each selection callback appends the
    // selection, so the tests can inspect the full history.
    val g = new Grid(20, lock, f => focused += f.num, s => selections += s)
    g.border = Swing.EmptyBorder(top, left, 0, 0)
    g.peer.setSize(left + 551, top + 91)
    g.peer.paint(new BufferedImage(left + 551, top + 91, BufferedImage.TYPE_INT_RGB).createGraphics)
    g
  }
  private def mouse(g: Grid, id: Int, x: Int, y: Int): Unit =
    // Move events carry no button mask, while every other event carries button 1 held down.
    g.peer.dispatchEvent(new MouseEvent(g.peer, id, 0, if (id == MouseEvent.MOUSE_MOVED) 0 else InputEvent.BUTTON1_DOWN_MASK,
      x, y, 1, false, MouseEvent.BUTTON1))

  @Test def theCellUnderTheMouseIsFoundInsideTheBorder(): Unit = {
    val g = grid(40, 30)
    // cell 12: column 2, row 1
    mouse(g, MouseEvent.MOUSE_MOVED, 40 + 3 * 50 + 25, 30 + 2 * 30 + 15)
    // This point lies in the header area, so it adds no focus, and only cell 12 is recorded.
    mouse(g, MouseEvent.MOUSE_MOVED, 40 + 10, 30 + 10)
    assertEquals(Seq(12), focused)
  }

  @Test def aDragReleasedOutsideTheCellsLeavesTheNextClickAClick(): Unit = {
    val g = grid(0, 0)
    mouse(g, MouseEvent.MOUSE_PRESSED, 175, 75)
    mouse(g, MouseEvent.MOUSE_DRAGGED, 225, 75)
    mouse(g, MouseEvent.MOUSE_DRAGGED, 275, 75)
    mouse(g, MouseEvent.MOUSE_DRAGGED, 275, 200)
    mouse(g, MouseEvent.MOUSE_RELEASED, 275, 200)
    // The drag finally leaves the cells at y 200 and is released there, yet the last range is
    // still 13 to 14.
    assertEquals(Some(13 to 14), selections.last.range)
    // After that release lock() reads false; a plain press and release on a cell makes it true
    // again, and no recorded selection was ever marked finished.
    assertFalse(lock())
    mouse(g, MouseEvent.MOUSE_PRESSED, 325, 45)
    mouse(g, MouseEvent.MOUSE_RELEASED, 325, 45)
    assertTrue(lock())
    assertFalse(selections.exists(_.finished))
  }
}
