/*
 * Paints a numbered grid of cells, ten columns wide, with column and row number headers; each cell
 * shows a colour, a one-character flag, an optional pulsing progress overlay, selection and focus.
 * Callers size it with init and then drive the cells through state, progress, select and clear.
 * Mouse and arrow-key events move the focus and build a drag selection, which are reported through
 * the notifyFocus and notifySelection callbacks. paintComponent recomputes cellw and cellh, which
 * cell drawing and pointToCell then read, so hit-testing uses the sizes from the last paint.
 */
package com.fenreza.ui.iface.component.grid

import java.awt.event.{ActionEvent, ActionListener, InputEvent}

import com.fenreza.ui.iface.swing.KeyEvents
import com.fenreza.ui.iface.util.{AntiAliasing, GraphicsText}

import scala.swing.Component
import scala.swing.event._
import java.awt._

import javax.swing.Timer
import math.{floor, max, min}
import scala.collection.mutable

object Grid {
  /**
   * One extra slot is reserved for the header column or row, e.g. size 550 with 10 cells gives 550
   * / 11 = 50.
   */
  private def cellDimension(size: Int, cells: Int) = floor((size) / (cells + 1.0)).toInt
  private def withAlpha(alpha: Double, g: Graphics2D)(block: => Unit) {
    val old = g.getComposite
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha.toFloat))
    block
    g.setComposite(old)
  }
  /**
   * Gives an inclusive range from the lower to the higher number whatever the drag direction, so
   * cells 17 and 12 both give 12 to 17.
   */
  private def selection(a: Grid#Cell, b: Grid#Cell) = {
    val min = if (a.num < b.num) a.num else b.num
    val max = if (a.num >= b.num) a.num else b.num
    min to max
  }
  private def mouseRight(m: Key.Modifiers): Boolean = (m & InputEvent.BUTTON3_DOWN_MASK) != 0
}

class Grid(
    defaultCount: Int,
    focusLock: FocusLock,
    notifyFocus: CellFocused => Unit,
    notifySelection: RangeSelected => Unit) extends Component {

  import Grid._

  private val empty = Color.WHITE
  private final val cols = 10
  private var rows = 0

  private var count = 0
  private var cells = Array[Cell]()

  private var timer: Option[Timer] = None
  private val animating = mutable.Set[Cell]()

  /**
   * Set in paintComponent from the current component size.
   */
  private var cellw, cellh = 0

  private var focused: Option[Cell] = None
  /**
   * The anchor cell of a drag selection; it stays None until a drag reaches a cell.
   */
  private var started: Option[Cell] = None

  private var mouseDownPos: Option[Point] = None
  /**
   * Movement of 2 pixels or less from the press point is treated as a click, not a drag.
   */
  def isDrag(position: Point) =
    mouseDownPos.exists(_.distance(position) > 2)

  init(defaultCount)

  listenTo(mouse.moves)
  listenTo(mouse.clicks)
  listenTo(KeyEvents.publisher)

  reactions += {
    case MouseMoved(_, p, _)                => pointToCell(p).foreach(mouseMovedTo)
    case MouseDragged(_, p, _) if isDrag(p) => pointToCell(p).foreach(mouseDragged)
    // A release outside the cells still ends the press and any drag.
    case MouseReleased(_, p, _, _, _)       => pointToCell(p).fold { mouseDownPos = None; started = None } (mouseUp)
    case MousePressed(_, p, mod, _, _)      => mouseDown(pointToCell(p), p, mouseRight(mod))
    case KeyPressed(_, key, _, _)           => keyPressed(key)
  }

  /**
   * The overlay alpha bounces between 0 and 255 in steps of 30, and it advances on every draw of
   * the cell, so its speed follows the repaint rate.
   */
  case class Progress(var on: Boolean) {
    var value = 0
    var direction = true
    val increment = 30
  }

  /** A cell in the grid */
  class Cell(val num: Int) {

    private var _flag: Char = ' '
    private var _focused: Boolean = false
    private var _selected: Boolean = false
    private val _progress: Progress = new Progress(false)
    private var _state: Color = empty
    /**
     * Row and column come from the number, e.g. cell 23 is row 2, column 3.
     */
    private val r = num / cols
    private val c = num - (r * cols)

    /**
     * The +1 skips the header column, e.g. column 3 with cellw 50 and no insets gives x = 200.
     */
    def x = peer.getInsets.left + (c + 1) * cellw
    def y = peer.getInsets.top + (r + 1) * cellh

    def draw(g: Graphics2D) {

      val clip = g.getClipBounds

      // Cells outside the repaint clip are skipped entirely, including their progress step.
      if (clip.intersects(x, y, cellw, cellh)) {
        val oldColour = g.getColor
        val oldPaint = g.getPaint

        // Background color
        val cellPaint = new GradientPaint(
          x, y, _state.brighter,
          x + (cellw / 2f), y + (cellh / 2f), _state,
          true)

        g.setPaint(cellPaint)
        g.fillRect(x, y, cellw, cellh)

        // Outline
        g.setColor(Color.BLACK)
        g.drawRect(x, y, cellw, cellh)

        // Progress indicator
        if (_progress.on) {
          if (_progress.direction) {
            // Rising gives 30, 60, … 240, then clamps to 255 and reverses, falling to 225, 195 and
            // so on down to 0.
            _progress.value = min(_progress.value + _progress.increment, 255)
            if (_progress.value == 255) _progress.direction = false
          } else {
            _progress.value = max(_progress.value - _progress.increment, 0)
            if (_progress.value == 0) _progress.direction = true
          }

          g.setColor(new Color(0, 0, 255, _progress.value))
          g.fillRect(x + 1, y + 1, cellw - 1, cellh - 1)
        }

        if (_selected) {
          g.setColor(Color.BLUE)
          withAlpha(0.3, g) {
            g.fillRect(x, y, cellw, cellh)
            drawBorder(g)
          }
        }

        if (_focused) {
          g.setColor(Color.BLACK)
          withAlpha(0.6, g) { drawBorder(g) }
        }

        // Flag text
        g.setColor(Color.BLACK)
        AntiAliasing.on(g)
        GraphicsText.drawStringCenter(g, _flag.toString, x, y, cellw, cellh)

        g.setColor(oldColour)
        g.setPaint(oldPaint)
      }
    }

    private def drawBorder(g: Graphics2D) {
      // Thickness is a tenth of the mean cell side, at least 1, e.g. a 50 by 40 cell gives 45 / 10
      // = 4.
      val thickness =  max(1, (cellw + cellh) / 2 / 10)
      for (t <- 1 to thickness)
        g.drawRect(x + t, y + t, cellw - t - t, cellh - t - t)
    }

    def flag_=(state: Char) = {
      _flag = state
      redraw
    }

    def focused_=(state: Boolean) = if (state != _focused) {
      _focused = state
      redraw
    }

    def selected: Boolean = _selected
    def selected_=(state: Boolean) = if (state != _selected) {
      _selected = state
      redraw
    }

    /**
     * No redraw here; while on, the cell is repainted by the Grid's animation timer.
     */
    def progress_=(state: Boolean) = {
      _progress.on = state
    }

    def state_=(state: Color) = if (state != _state) {
      _state = state
      redraw
    }

    /**
     * Focus and selection are left as they are.
     */
    def clear {
      _progress.on = false
      _state = empty
      _flag = ' '
      redraw
    }

    def redraw {
      val rectangle = new Rectangle(x, y, cellw, cellh)
      peer.repaint(
        rectangle.x, rectangle.y,
        rectangle.width, rectangle.height)
    }

    /**
     * Cells are compared by number alone.
     */
    override def equals(obj: scala.Any): Boolean = obj match {
      case o: Cell => o.num == this.num
      case _ => false
    }
  }

  def init(number: Int) {
    count = number
    // A partial last row adds one row: 23 cells give 2 + 1 = 3 rows, while 20 give exactly 2.
    rows = (number / cols) + min(number % cols, 1)
    cells = Array.tabulate(number)(i => new Cell(i))
    repaint
  }

  def state(index: Int, result: Color, flag: Char) {
    cells(index).state_=(result)
    cells(index).flag_=(flag)
  }

  /**
   * The 33 ms timer is created when the first cell starts progress, and it is stopped and dropped
   * once no cell is animating.
   */
  def progress(index: Int, inProgress: Boolean) {
    val cell = cells(index)
    cell.progress_=(inProgress)
    if (inProgress && timer.isEmpty) {
      timer = Some(new Timer(33, new Animation))
      timer.get.start()
    }

    if (inProgress) animating += cell else animating -= cell
    if (animating.isEmpty && timer.isDefined) {
      timer.get.stop()
      timer = None
    }
  }

  def clear() {
    cells foreach (_.clear)
    repaint
  }

  /**
   * Releases the focus lock as well, so hovering moves the focus again.
   */
  def clearFocus() {
    if (focused.isDefined) {
      unfocus
      focusLock() = false
    }
  }

  /**
   * Only cells whose state changes are set, which keeps repaints to those cells.
   */
  def select(range: Option[Range]) {
     cells foreach { cell =>
       val selected = range.exists(_.contains(cell.num))
       if (selected != cell.selected) cell.selected = selected
     }
  }

  override def paintComponent(g: Graphics2D) {

    val width = peer.getWidth - (peer.getInsets.left + peer.getInsets.right) - 1
    val height = peer.getHeight - (peer.getInsets.top + peer.getInsets.bottom) - 1

    cellw = cellDimension(width, cols)
    cellh = cellDimension(height, rows)

    GraphicsText.setBestFontSize(g, "W", cellw, cellh)

    val clip = g.getClipBounds
    // Headers only need painting when the clip area reaches them
    if (!(clip.x > cellw && clip.y > cellh)) {
      val left = peer.getInsets.left
      val top = peer.getInsets.top

      // Draw row/column headers
      AntiAliasing.on(g)
      for (c <- 0 until cols) {
        GraphicsText.drawStringCenter(g, c.toString, left + cellw + (cellw * c), top, cellw, cellh)
      }
      for (r <- 0 until rows) {
        GraphicsText.drawStringCenter(g, r.toString, left, top + cellh + (cellh * r), cellw, cellh)
      }
      AntiAliasing.off(g)
    }

    // Draw cells
    cells foreach (_.draw(g))
  }

  /** Convert a point to a Cell, if possible */
  private def pointToCell(point: Point): Option[Cell] = {
    val x = point.x
    val y = point.y
    // Insets are removed and one cell is subtracted for the headers, e.g. (130, 75) with 50 by 40
    // cells gives column 1, row 0; a point in a header gives -1 and so None.
    cell((x - peer.getInsets.left) / cellw - 1, (y - peer.getInsets.top) / cellh - 1)
  }

  /** The cell at the given column/row */
  private def cell(col: Int, row: Int): Option[Cell] = {
    val idx = col + row * cols
    // The column test stops wrapping: column 10, row 0 would otherwise give index 10.
    if (idx < 0 || idx >= count || col < 0 || col >= cols) None else Some(cells(idx))
  }

  /** The cell at the given number */
  private def cell(num: Int): Option[Cell] = {
    // Division truncates toward zero, so -7 gives row 0 and column -7, which cell(col, row)
    // rejects; 10 gives row 1, column 0.
    val r = num / cols
    val c = num - (r * cols)
    cell(c, r)
  }

  /**
   * The old cell is unfocused first, so at most one cell shows focus.
   */
  private def focus(cell: Cell): Unit = {
    unfocus()
    cell.focused_=(true)
    focused = Some(cell)
    notifyFocus(CellFocused(this, cell.num))
  }

  private def unfocus() {
    focused.foreach(_.focused_=(false))
    focused = None
  }

  /**
    * @param cell The Cell if one was clicked, otherwise None
    */
  private def mouseDown(cell: Option[Cell], position: Point, rightButton: Boolean) {
    peer.requestFocusInWindow
    mouseDownPos = Some(position)
    if (cell.isEmpty) {
      select(None)
      notifySelection(RangeSelected(this, None, true))
    } else if (rightButton) {
      select(None)
      notifySelection(RangeSelected(this, None, true))
    }
  }

  /**
   * A finished drag reports its final range; a plain click instead toggles the focus lock,
   * freezing the focus on the current cell.
   */
  private def mouseUp(cell: Cell) = {
    mouseDownPos = None
    if (started.isDefined) {
      notifySelection(RangeSelected(this, Some(selection(started.get, cell)), true))
      started = None
    } else {
      focusLock() = !focusLock()
    }
  }

  private def mouseMovedTo(cell: Cell) =
    // While the lock is set, hovering leaves the focus where it is.
    if (!focusLock()) focus(cell)

  /**
   * Dragging always releases the lock; the first dragged cell becomes the anchor, and each step
   * reports an interim (not final) range.
   */
  private def mouseDragged(cell: Cell) {
    if (focusLock()) {
      // Unlock the focus.
      focusLock() = false
    }
    if (started.isEmpty) {
      started = Some(cell)
    }
    focus(cell)
    select(Some(selection(started.get, cell)))
    notifySelection(RangeSelected(this, Some(selection(started.get, cell)), false))
  }

  protected def keyPressed(key: Key.Value) =
    key match {
      case Key.Left  => move(-1, 0)
      case Key.Right => move(1, 0)
      case Key.Up    => move(0, -1)
      case Key.Down  => move(0, 1)
      case _         =>
    }

  private def move(xdiff: Int, ydiff: Int) {
    // Moves by number, so Right from 9 wraps to 10 and Left from 0 finds no cell; nothing happens
    // when no cell is focused.
    val newCell = focused.headOption.flatMap(from => cell(from.num + xdiff + (ydiff * cols)))
    if (newCell.isDefined) focus(newCell.get)
  }

  class Animation extends ActionListener {
    /**
     * Each redraw repaints the cell, and its draw advances the pulse.
     */
    def actionPerformed(event: ActionEvent) = animating.foreach(_.redraw)
  }

}
