/*
 * Renders one revolution's slice of Cells data into a Swing panel as a scatter, histogram or
 * density plot, caching the frame in a VolatileImage drawn over an optional background gradient.
 * init must run before anything is drawn: it sets cells and the SampleWindow, which every render,
 * zoom and readout reads. update renders eagerly, while paintComponent re-renders whenever redraw
 * has cleared the image, the panel was resized or the image contents were lost, and then overlays
 * the drag rectangle and info text. Mouse drags and wheel events rewrite the window through the
 * zoom overloads, and key presses toggle info, run the animation, pick revolutions or change
 * scatter alpha.
 */
package com.fenreza.ui.iface.component

import java.awt.{BasicStroke, Color, Graphics2D, GraphicsEnvironment}
import java.awt.event.{ActionEvent, ActionListener, MouseAdapter, MouseEvent,
  MouseMotionAdapter, MouseWheelEvent, MouseWheelListener}
import java.awt.image.{BufferedImage, VolatileImage}
import java.awt.{Point, Rectangle}
import java.text.DecimalFormat

import com.fenreza.ui.iface.component.plot.{DensityPlot, HistogramPlot, ScatterPlot}
import com.fenreza.ui.iface.util.GraphicsText
import com.fenreza.ui.iface.swing.KeyEvents

import scala.swing.Panel
import scala.swing.event.{Key, KeyPressed}

import javax.swing.Timer

class Plotter(final val style: Plotter.Style) extends Panel {
  import Plotter._

  /**
   * Margin on every side of the panel; xEnd and yEnd are defs so they follow the panel's current
   * size.
   */
  private val inset = 10
  private val xStart = inset
  private val yStart = inset
  private def xEnd = size.width - inset
  private def yEnd = size.height - inset

  /**
   * widthTicks is reserved left of the scatter area for value labels; heightTicks shifts the
   * histogram plot down by that many pixels.
   */
  private val widthTicks = 25
  private val heightTicks = 20
  /**
   * Left edge of the scatter area in panel pixels; mouse2plot subtracts it, along with yStart, to
   * get plot-relative coordinates.
   */
  private val xScatterStart = xStart + widthTicks
  private def widthScatter = xEnd - xScatterStart
  private def heightScatter = yEnd - yStart

  /**
   * Stays null until init, so paintComponent and the animation timer check it before use.
   */
  private var cells: Cells = null

  /**
   * Cached rendered frame; null means the next paint renders a new one.
   */
  private[component] var image: VolatileImage = null
  /**
   * Visible index span and value range; init keeps parts of it across calls, and every zoom
   * replaces it.
   */
  private var window: SampleWindow = null
  private var rpm: Int = 0
  /**
   * One-based revolution number, matching Cells.revolution.
   */
  private var revolution: Int = 1
  private var showInfo = true
  /**
   * Called on every render rather than once, so a new gradient appears at the next plot; None
   * draws no background.
   */
  private var gradientImage: () => Option[BufferedImage] = () => None

  // selection coordinates
  private var dragFrom, dragTo, position: Point = null

  // alpha level adjustment
  private var alphaAdjust: Float = 0.5f

  /**
   * Every 200 ms steps to the next revolution and wraps from the last back to 1, e.g. with 3
   * revolutions 3 goes to 1; the A key starts and stops it.
   */
  private final val animRevolutions: Timer = new Timer(200, new ActionListener {
    def actionPerformed(e: ActionEvent): Unit = {
      val current = revolution
      if (cells != null) {
        val next = if (current + 1 > cells.revolutions.size) 1 else current + 1
        selectRevolution(next)
      }
    }
  })

  final def setGradientHandle(getter: () => Option[BufferedImage]): Unit = {
    this.gradientImage = getter
  }

  /**
   * Swaps in new cells; a revolution the new cells lack falls back to 1.
   */
  final def init(cells: Cells): Unit = {
    this.cells = cells
    rpm = cells.rpm
    // A revolution the new cells lack falls back to the first.
    if (!cells.revolutionExists(revolution)) revolution = 1
    // The first init shows the whole revolution. Later calls keep each value bound unless it
    // differs from the new min or max by more than 5 percent: bgnVal 1.0 against min 1.04 gives
    // 0.04/1.04 ≈ 0.038, so it is kept. The index span is always reset to the current revolution.
    window = window match {
      case null => maxWindow(cells)
      case _    =>
        // if bounds have reasonably changed, reset
        val bgnVal = window.bgnVal
        val endVal = window.endVal
        val bgnChanged = Math.abs((bgnVal - cells.min) / cells.min) > 0.05
        val endChanged = Math.abs((endVal - cells.max) / cells.max) > 0.05
        val (newBgnVal, newEndVal) = (
          if (bgnChanged) cells.min else bgnVal,
          if (endChanged) cells.max else endVal
        )
        val newBgnIdx = cells.start(revolution)
        val newEndIdx = cells.end(revolution)
        SampleWindow(newBgnIdx, newEndIdx, newBgnVal, newEndVal)
    }
  }

  /**
   * Renders at once and re-renders until the new VolatileImage has not lost its contents; it needs
   * init to have set window.
   */
  final def update(): Unit = {
    image = plot()
    while (image.contentsLost()) image = plot()
  }

  override final def paintComponent(g: Graphics2D): Unit = {
    super.paintComponent(g)
    // Nothing is drawn until init has supplied cells and a window.
    if (cells == null || window == null) return

    def drawFrame(): Unit = {
      // Re-render after a resize, after redraw() cleared the image, or after its contents were lost.
      if (image == null || image.contentsLost() || image.getHeight() != size.height || image.getWidth() != size.width)
        image = plot()
      g.drawImage(image, 0, 0, null)
    }

    // draw image
    drawFrame()
    // Retries while the image was lost between rendering and drawing.
    while (image.contentsLost()) drawFrame()

    // The dashed outline is clamped to the scatter area by selectionArea, so dragging outside the
    // plot does not draw past it.
    if (style.zoomable && dragging) {
      // selection
      g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.0f, Array[Float](5.0f, 3.0f), 0.0f))
      g.setColor(Color.GRAY)
      val rectangle = selectionArea(dragFrom, dragTo)
      g.drawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
    }

    if (showInfo) {
      val s = s"RPM: $rpm\n"+
        s"Rev:  $revolution of ${cells.revolutions.size}"

      GraphicsText.drawWithBorder(g, s, new Point(xEnd - 10, yStart), 9.0f, true)

      // The cursor readout needs a zoomable style and at least one mouse move.
      if (style.zoomable && position != null) {
        val w = widthScatter
        val f0 = new DecimalFormat("0") // 1us
        val f2 = new DecimalFormat("0 \u00b5s") // 1us
        // While dragging, shows the samples and summed time between the drag ends out of the whole
        // revolution's totals; otherwise it shows the position under the cursor. Values are
        // divided by 1e-6 so they print as microseconds.
        val (text, show) = if (dragging) {
          val x1 = mouse2plot(dragFrom).x
          // Only the drag end is clamped to the plot width; the start is used as pressed.
          val x2 = bound(mouse2plot(dragTo).x, 0, w)
          val (bgnRevolution, bgnTime) = revTime(x1, w)
          val (endRevolution, endTime) = revTime(x2, w)
          val (totalRevolutions, totalTime) = revTimeTotal()
          val totalReversals = Math.abs(endRevolution - bgnRevolution)
          val totalTimeDiff = Math.abs(endTime - bgnTime)
          val s1 = s"Rev: $totalReversals of $totalRevolutions"
          val s2 = s"Time: ${f0.format(totalTimeDiff / 1e-6)} of ${f2.format(totalTime / 1e-6)}"
          (s"$s1\n$s2", true)
        } else {
          val p = mouse2plot(position)
          // Outside the plot area the readout is hidden, because show is false.
          val inBounds = p.x >= 0 && p.x < w && p.y >= 0 && p.y < heightScatter
          val (x, time) = if (inBounds) {
            val (x, time) = revTime(p.x, w)
            (x.toString, f2.format(time / 1e-6))
          } else ("", "")
          val s1 = s"FRev: $x"
          val s2 = s"Time: $time"
          (s"$s1\n$s2", inBounds)
        }

        if (show) {
          GraphicsText.drawWithBorder(g, text, new Point(xScatterStart + 10, yStart), 9.0f)
        }
      }
    }
  }

  // reversals + time
  private def revTimeTotal(): (Int, Double) = {
    // Counts the samples in the current revolution's [start, end) span and sums their values.
    val revStart = cells.revolution(revolution).start
    val revEnd = cells.revolution(revolution).end
    val revolutions = revEnd - revStart
    var time = 0.0
    var i = revStart
    while (i < revEnd) {
      time += cells.data(i)
      i += 1
    }
    (revolutions, time)
  }

  // reversals + time
  private def revTime(x: Int, w: Int): (Int, Double) = {
    // Maps pixel x across width w to the samples from the revolution start and their summed value.
    // Samples before the window count in full; window samples are binned into pixel columns and
    // the columns left of x are added. Example: 100 window samples over w 200 gives scaleX 2, so x
    // 50 adds 25 samples to startReversals.
    val revolution = cells.revolution(this.revolution)
    val startReversals = window.bgnIdx - revolution.start

    var startTime = 0.0
    var i = revolution.start
    while (i < window.bgnIdx) {
      startTime += cells.data(i)
      i += 1
    }

    // time array of pixels
    val times = new Array[Double](w)
    val scaleX = w.toDouble / window.samples

    i = window.bgnIdx
    while (i < window.endIdx) {
      val v = cells.data(i)
      // Several samples can share a column when there are more samples than pixels, so their
      // values add up.
      val x = (scaleX * (i - window.bgnIdx)).toInt
      times(x) += v
      i += 1
    }

    val cumulativeReversals = startReversals + Math.floor(x / scaleX).toInt
    var cumulativeTime = startTime
    i = 0
    // An x beyond the width stops at the last column and sums the whole window.
    while (i < x && i < times.length) {
      cumulativeTime += times(i)
      i += 1
    }
    (cumulativeReversals, cumulativeTime)
  }

  /**
   * Renders a translucent frame at panel size: the gradient stretched to the full panel, then the
   * style's plot drawn through a sub-Graphics clipped to its area. Scatter and Density use the
   * area from xStart that includes the tick margin; Histogram starts heightTicks lower.
   */
  private def plot(): VolatileImage = {
    val gc = GraphicsEnvironment.getLocalGraphicsEnvironment.
      getDefaultScreenDevice.getDefaultConfiguration
    val volatileImage = gc.createCompatibleVolatileImage(size.width, size.height, java.awt.Transparency.TRANSLUCENT)
    val g = volatileImage.createGraphics()
    val w = volatileImage.getWidth
    val h = volatileImage.getHeight

    gradientImage().foreach(g.drawImage(_, 0, 0, size.width, size.height,null))

    // data plot
    style match {
      case Scatter =>
        val (plotW, plotH) = (widthScatter + widthTicks, heightScatter)
        val plot = new ScatterPlot(alphaAdjust)
        val plotG = g.create(xStart, yStart, plotW, plotH).asInstanceOf[Graphics2D]
        // Scatter values run vertically, so ticks span the plot height.
        val ticks = getTicks(plotH, window.bgnVal, window.endVal)
        plot.draw(plotG, plotW, plotH, window, cells, ticks)
        plotG.dispose()

      case Histogram =>
        val (plotX, plotY) = (xStart, yStart + heightTicks)
        val (plotW, plotH) = ((xEnd - xStart), (yEnd - heightTicks) - yStart)
        val plot = new HistogramPlot()
        val plotG = g.create(plotX, plotY, plotW, plotH).asInstanceOf[Graphics2D]
        // Histogram values run horizontally, so ticks span the plot width.
        val ticks = getTicks(plotW, window.bgnVal, window.endVal)
        plot.draw(plotG, plotW, plotH, window, cells, ticks)
        plotG.dispose()

      case HeatMap =>
        throw new UnsupportedOperationException()

      case Density =>
        val (plotW, plotH) = (widthScatter + widthTicks, heightScatter)
        val plot = new DensityPlot()
        val plotG = g.create(xStart, yStart, plotW, plotH).asInstanceOf[Graphics2D]
        val ticks = getTicks(plotH, window.bgnVal, window.endVal)
        plot.draw(plotG, plotW, plotH, window, cells)
        plotG.dispose()
    }
    g.dispose()
    volatileImage
  }

  /**
   * Dropping the cached image makes the next paintComponent render a new one.
   */
  private def redraw(): Unit = {
    image = null
    repaint()
  }

  // tricky to get clean decimal axis labels
  private def getTicks(pixels: Double, startRaw: Double, endRaw: Double): IndexedSeq[Tick] = {
    // Snaps the ends to a 0.5 µs grid and makes at most 10 ticks, with the step rounded to that
    // grid; endRaw must exceed startRaw. Example: 1.0e-6 to 9.3e-6 snaps the end to 9.5e-6 and
    // counts 17 grid cells, capped at 10, so the step is 8.5e-7 rounded to 1e-6. That gives 9
    // ticks, from 2 µs up to 10 µs, starting one step past start.
    val distRaw = endRaw - startRaw
    val start = round(startRaw, 5e-7)
    val end = round(endRaw, 5e-7)

    val countUnbounded = Math.ceil(distRaw / 5e-7).toInt
    val dist = countUnbounded * 5e-7
    val count = Math.min(countUnbounded, 10)

    val tickInc = round(dist / count, 5e-7)
    val scale = pixels / distRaw

    val steps = Math.max(1, Math.ceil((end - start) / tickInc).toInt)
    val fp = new DecimalFormat("0.0")
    val f = new DecimalFormat("0")
    for (i <- 1 to steps) yield {
      val d = start + (tickInc * i)
      // Pixel offset is measured from the unsnapped start, so ticks line up with the real window
      // bounds.
      val coord = (scale * (d - startRaw)).toInt
      // Values below 10 µs get one decimal place; larger ones none.
      val format =  if (d / 1e-6 < 10.0) fp else f
      Tick(coord, format.format(d / 1e-6))
    }
  }

  /**
   * A drag is in progress exactly when its start point is set.
   */
  final def dragging: Boolean =
    dragFrom != null

  final def resetDrag(): Unit = {
    dragFrom = null
    dragTo = null
  }

  final def resetAlpha(): Unit =
    alphaAdjust = 0.5f

  /**
   * Steps scatter alpha by 0.1 in the chosen direction, clamped to [0, 1]. Only ScatterPlot
   * receives this value; redraw makes it take effect.
   */
  final def adjustAlpha(direction: Boolean): Unit = {
    alphaAdjust = alphaAdjust + (if (direction) 0.1f else -0.1f)
    alphaAdjust = Math.min(1.0f, Math.max(0.0f, alphaAdjust))
    redraw()
  }

  /**
   * Orders the corners so any drag direction works and clamps them to the scatter area in panel
   * pixels; a missing corner gives an empty rectangle.
   */
  private def selectionArea(from: Point, to: Point): Rectangle = {
    def boundx(n: Int): Int = bound(n, xScatterStart, xEnd)
    def boundy(n: Int): Int = bound(n, yStart, yEnd)
    (from, to) match {
      case (a, b) if a == null || b == null => new Rectangle(0, 0, 0, 0)
      case _ =>
        val fromX = boundx(Math.min(from.x, to.x))
        val fromY = boundy(Math.min(from.y, to.y))
        val toX = boundx(Math.max(from.x, to.x))
        val toY = boundy(Math.max(from.y, to.y))
        new Rectangle(fromX, fromY, toX - fromX, toY - fromY)
    }
  }

  /**
   * Whole current revolution and the full value range of cells.
   */
  private def maxWindow(cells: Cells): SampleWindow =
    SampleWindow(cells.start(revolution), cells.end(revolution), cells.min, cells.max)

  private def zoomAll(): Unit =
    zoom(maxWindow(cells))

  // window zoom special case
  private def zoom(newWindow: SampleWindow): Unit = {
    // The rectangle zoom over the whole plot area maps the window onto itself, so this just
    // installs newWindow and redraws.
    window = newWindow
    zoom(new Rectangle(0, 0, widthScatter, heightScatter))
  }

  /**
   * Maps a rectangle in plot pixels to a new window by taking the same fractions off each side.
   * Example: w 200, indices 0 to 1000, x 50 and width 100 give 250 to 750. Y is flipped because
   * screen y grows downward while values grow upward.
   */
  private def zoom(to: Rectangle): Unit = {
    val w = widthScatter
    val h = heightScatter

    val xs = to.x
    val xe = to.x + to.width

    val ys = h - (to.y + to.height)
    val ye = h - to.y

    def dNs(pNs: Double, pCount: Double, dOs: Double, dCount: Double): Double =
      dOs + (pNs / pCount) * dCount // subset from bgn
    def dNe(pNe: Double, pCount: Double, dOe: Double, dCount: Double): Double =
      dOe - ((pCount - pNe) / pCount) * dCount // subset from end

    val newIdxBgn = dNs(xs, w, window.bgnIdx, window.samples)
    val newIdxEnd = dNe(xe, w, window.endIdx, window.samples)

    val newValBgn = dNs(ys, h, window.bgnVal, window.range)
    val newValEnd = dNe(ye, h, window.endVal, window.range)

    window = SampleWindow(newIdxBgn.toInt, newIdxEnd.toInt, newValBgn, newValEnd)
    redraw()
  }

  /**
   * Wheel zoom: the span shrinks or grows by 10 percent, split by the cursor's position so the
   * point under it stays fixed, then is clamped to the revolution span or to min and max. Example:
   * indices 0 to 1000, cursor at 0.25, factor 0.9 gives 25 to 925, and 25 + 0.25·900 = 250 as
   * before.
   */
  private def zoom(position: Point, direction: Int, horizontal: Boolean): Unit = {
    def bgn(first: Double, count: Double, prop: Double, factor: Double): Double =
      first + (count - (count * factor)) * prop
    def end(last: Double, count: Double, prop: Double, factor: Double): Double =
      last - (count - (count * factor)) * (1.0 - prop)
    def propIdx(p: Point) = p.x.toDouble / widthScatter
    def propVal(p: Point) = p.y.toDouble / heightScatter
    // slightly different on x axis
    def boundIdx(v: Double) =
      bound(v, cells.start(revolution), cells.end(revolution)).toInt
    def boundVal(v: Double) = bound(v, cells.min, cells.max)

    // A positive or zero rotation gives 1.1, which widens the span; a negative one gives 0.9,
    // which narrows it.
    val factor = 1.0 + (0.1 * (if (direction >= 0) 1 else -1))
    val newWindow = if (horizontal) {
      val newBgn = bgn(window.bgnIdx, window.samples, propIdx(position), factor)
      val newEnd = end(window.endIdx, window.samples, propIdx(position), factor)
      SampleWindow(boundIdx(newBgn), boundIdx(newEnd), window.bgnVal, window.endVal)
    } else {
      // prop for y is reversed
      val newBgn = bgn(window.bgnVal, window.range, 1.0 - propVal(position), factor)
      val newEnd = end(window.endVal, window.range, 1.0 - propVal(position), factor)
      SampleWindow(window.bgnIdx, window.endIdx, boundVal(newBgn), boundVal(newEnd))
    }
    zoom(newWindow)
  }

  /**
   * Clamps to 1 through 12 and ignores revolutions the cells lack. The zoom carries over as
   * offsets from the old revolution's ends: bgnIdx 100 with the old start at 0 and the new start
   * at 5000 becomes 5100. window must already be set by init.
   */
  private def selectRevolution(rev: Int): Unit = {
    val newRev = Math.max(1, Math.min(12, rev))
    if (cells == null || !cells.revolutionExists(newRev)) return
    val oldRev = revolution
    this.revolution = newRev
    Option(cells).foreach { cells =>
      this.cells = cells
      this.rpm = cells.rpm
      val bgnOffset = window.bgnIdx - cells.start(oldRev)
      val endOffset = window.endIdx - cells.end(oldRev)
      val newBgn = cells.start(revolution) + bgnOffset
      val newEnd = cells.end(revolution) + endOffset
      this.window = SampleWindow(newBgn, newEnd, window.bgnVal, window.endVal)
      update()
      repaint()
    }
  }

  /**
   * Offset that turns panel pixels into scatter-plot pixels; mouse2plotY does the same for y.
   */
  final def mouse2plotX: Int = -xScatterStart

  final def mouse2plotY: Int = -yStart

  final def mouse2plot(p: Point): Point = {
    val res = new Point(p)
    res.translate(mouse2plotX, mouse2plotY)
    res
  }

  // Key presses arrive through KeyEvents.publisher and are handled by the reactions below.
  listenTo(KeyEvents.publisher)
  // Moves update the cursor readout; the first drag event records the start, and later ones move
  // the end.
  peer.addMouseMotionListener(new MouseMotionAdapter() {
    override def mouseMoved(e: MouseEvent): Unit = {
      if (style.zoomable) {
        position = e.getPoint
        repaint()
      }
    }
    override def mouseDragged(e: MouseEvent): Unit = {
      if (style.zoomable) {
        if (dragging) {
          dragTo = e.getPoint
        } else {
          dragFrom = e.getPoint
          dragTo = dragFrom
        }
        repaint()
      }
    }
  })

  peer.addMouseListener(new MouseAdapter {
    // Takes keyboard focus. A left-button release after a drag zooms to the selection; any other
    // release, including a click without a drag, resets alpha and shows the whole revolution.
    override def mouseReleased(e: MouseEvent): Unit = {
      peer.requestFocusInWindow()
      if (!style.zoomable) return
      if (e.getButton == MouseEvent.BUTTON1 && dragFrom != null && dragTo != null) {
        val r = selectionArea(dragFrom, dragTo)
        r.translate(mouse2plotX, mouse2plotY)
        // A selection with no width or height just repaints so the dashed outline disappears once
        // the drag is reset.
        if (r.width != 0 && r.height != 0) {
          zoom(r)
        } else {
          repaint()
        }
      } else {
        resetAlpha()
        zoomAll()
      }
      resetDrag()
    }
  })

  peer.addMouseWheelListener(new MouseWheelListener {
    override def mouseWheelMoved(e: MouseWheelEvent): Unit = {
      if (!style.zoomable) return
      // Only unit scrolling zooms; holding Alt switches it from the index axis to the value axis.
      if (e.getScrollType == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
        zoom(mouse2plot(e.getPoint), e.getWheelRotation, !e.isAltDown)
      }
    }
  })

  reactions += {
    case KeyPressed(_, Key.I, _, _) =>
      showInfo = !showInfo; repaint()

    case KeyPressed(_, Key.A, _, _) =>
      if (animRevolutions.isRunning) {
        animRevolutions.stop()
      } else {
        animRevolutions.restart()
      }
    case KeyPressed(_, Key.F1, _, _)  => selectRevolution(1)
    case KeyPressed(_, Key.F2, _, _)  => selectRevolution(2)
    case KeyPressed(_, Key.F3, _, _)  => selectRevolution(3)
    case KeyPressed(_, Key.F4, _, _)  => selectRevolution(4)
    case KeyPressed(_, Key.F5, _, _)  => selectRevolution(5)
    case KeyPressed(_, Key.F6, _, _)  => selectRevolution(6)
    case KeyPressed(_, Key.F7, _, _)  => selectRevolution(7)
    case KeyPressed(_, Key.F8, _, _)  => selectRevolution(8)
    case KeyPressed(_, Key.F9, _, _)  => selectRevolution(9)
    case KeyPressed(_, Key.F10, _, _) => selectRevolution(10)
    case KeyPressed(_, Key.F11, _, _) => selectRevolution(11)
    case KeyPressed(_, Key.F12, _, _) => selectRevolution(12)
    // Checked after the function keys, so it only sees the remaining keys.
    case k: KeyPressed =>
      val minus = k.key == Key.Minus
      val plusOrEquals = k.key == Key.Plus || k.key == Key.Equals
      if (plusOrEquals || minus) adjustAlpha(plusOrEquals)
  }
}

object Plotter {

  /**
   * Nearest multiple of scale, e.g. 1.3e-6 with 5e-7 becomes 1.5e-6.
   */
  private def round(v: Double, scale: Double): Double =
    scala.math.round(v / scale) * scale
  private def bound(v: Double, min: Double, max: Double): Double =
    Math.min(max, Math.max(min, v))
  private def bound(v: Int, min: Int, max: Int): Int =
    Math.min(max, Math.max(min, v))

  /**
   * zoomable gates mouse zooming, the drag outline and the cursor readout; Histogram is the only
   * style without it.
   */
  trait Style {
    def zoomable: Boolean
  }
  object Scatter extends Style {
    def zoomable = true
  }
  object Histogram extends Style {
    def zoomable = false
  }
  object HeatMap extends Style {
    def zoomable = true
  }
  object Density extends Style {
    def zoomable = true
  }

  /**
   * Sample span of one revolution in Cells.data, start included and end excluded, as the summing
   * loops read it.
   */
  class Rev(val start: Int, val end: Int)

  /**
   * data holds every revolution's samples end to end. Revolutions are one-based, and start and end
   * return 0 for a missing one, so maxWindow then gives an empty index span.
   */
  class Cells(val min: Double, val max: Double, val rpm: Int, val data: Array[Double], val revolutions: IndexedSeq[Rev]) {
    /**
     * Has no existence check itself, so callers test revolutionExists first, as start and end do.
     */
    def revolution(rev: Int): Rev =
      revolutions(rev - 1)
    def revolutionExists(rev: Int) =
      rev > 0 && rev <= revolutions.size
    def start(rev: Int): Int =
      if (revolutionExists(rev)) revolution(rev).start else 0
    def end(rev: Int): Int =
      if (revolutionExists(rev)) revolution(rev).end else 0
  }

}
