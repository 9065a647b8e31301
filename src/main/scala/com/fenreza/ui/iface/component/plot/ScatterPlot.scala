/*
 * Draws a sample window as semi-transparent blue rectangles in the chart area and a labelled tick
 * axis in a fixed 25-pixel strip on the left. Opacity comes from the sample count, the chart width
 * and the constructor's alpha factor. Each sample index maps linearly to x, and each value's
 * offset from the window's base value maps to y; values outside the window's range are skipped.
 * Both child graphics contexts are disposed after drawing.
 */
package com.fenreza.ui.iface.component.plot

import java.awt.{Color, Graphics2D, RenderingHints}

import com.fenreza.ui.iface.component.{Plotter, SampleWindow, Tick}
import com.fenreza.ui.iface.util.GraphicsText

object ScatterPlot {

  private def bound(v: Double, min: Double, max: Double) = math.min(max, math.max(min, v))

}

class ScatterPlot(alphaAdjust: Float) {

  private val tickAreaWidth = 25

  final def draw(g: Graphics2D, w: Int, h: Int, window: SampleWindow, cells: Plotter.Cells, ticks: Seq[Tick]) {
    import ScatterPlot._

    val chartWidth = w - tickAreaWidth
    val chartG = g.create(tickAreaWidth, 0, chartWidth, h) // drawing area for scatter plot
    val ticksG = g.create(0, 0, tickAreaWidth, h)

    val d = chartG.asInstanceOf[Graphics2D]
    val samples = window.samples.toFloat
    // alpha shrinks with more samples and grows with a wider chart
    val a = 1f / samples * 800
    val b = bound(a, .0, .6f)
    val dd = bound(1 + (chartWidth - 300.0) / 300.0, .3, 1.8)
    val e = b * dd
    val f = e * 2 * alphaAdjust

    // Example: 1000 samples give a = 0.8, clamped to 0.6; a 600-pixel chart gives 2, clamped to
    // 1.8; f = 2.16 × alphaAdjust, then clamped to 0.006–0.90.
    d.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, bound(f, .006, .90).toFloat))

    d.setColor(Color.BLUE)
    val fh = h.toDouble
    val dw = chartWidth.toDouble
    val xScale = dw / window.samples
    val yScale = fh / window.range
    val mh = (window.range / 41e-9)
    // The rectangle height is the pixel height of a 41e-9 value span, rounded up so it is at least
    // one pixel.
    val ch = math.ceil(fh / mh).toInt
    var i = window.bgnIdx
    while (i < window.endIdx) {
      val y = cells.data(i)
      val x = (xScale * (i - window.bgnIdx)).toInt
      // Screen y grows downward, so a value equal to bgnVal lands at the bottom edge.
      val yy = (fh - yScale * (y - window.bgnVal)).toInt
      if (window.inRange(y)) {
        // The rectangle is 4 pixels wide and centred vertically on the point.
        d.fillRect(x, yy - ch / 2, 4, ch)
      }
      i += 1
    }

    // draw ticks
    ticksG.asInstanceOf[Graphics2D] match {
      case g2 =>
        val w = tickAreaWidth - 1
        g2.setColor(Color.BLACK)
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g2.drawLine(w, 0, w, h)
        val tickLen = w / 5
        val maxTickWidth = w - tickLen
        // Each label may use an equal share of the height, minus 5%.
        val maxTickHeight = (h / ticks.size * .95).toInt
        GraphicsText.setBestFontSize(g2, "00.0", maxTickWidth, maxTickHeight)
        ticks.foreach(x => {
          // Tick coordinates count up from the bottom.
          val y = h - x.coord
          g2.drawLine(w, y, w - tickLen, y)
          // Half the ascent is added so the label centres on its tick.
          val labelY = y + g2.getFontMetrics.getAscent / 2
          g2.drawString(x.label, 0, labelY)
        })
    }
    chartG.dispose(); ticksG.dispose()
  }

}
