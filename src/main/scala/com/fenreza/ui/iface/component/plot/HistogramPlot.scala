/*
 * Draws how often sample values fall in each pixel column as a joined line, with a labelled tick
 * strip beneath. allocate counts the values per column, and draw scales those counts to the chart
 * height and connects them left to right.
 */
package com.fenreza.ui.iface.component.plot

import com.fenreza.ui.iface.component.SampleWindow
import com.fenreza.ui.iface.component.Plotter.Cells
import java.awt.Color
import java.awt.Graphics2D
import java.awt.RenderingHints
import scala.collection.mutable
import com.fenreza.ui.iface.component.Tick
import com.fenreza.ui.iface.util.GraphicsText

class HistogramPlot extends Plot {

  private val tickAreaHeight = 20

  def draw(g: Graphics2D, w: Int, h: Int, window: SampleWindow, cells: Cells, ticks: Seq[Tick]) {

    g.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON)

    // The bottom 20 pixels hold the ticks, and each area gets its own clipped copy of g.
    val chartHeight = h - tickAreaHeight
    val chartG = g.create(0, 0, w, chartHeight)
    val ticksG = g.create(0, chartHeight, w, tickAreaHeight)

    chartG.setColor(Color.BLUE)

    val data = allocate(window, cells, w)
    // The largest count reaches the top of the chart.
    val scaleY = chartHeight.toDouble / data.values.max
    // The line starts at the bottom-left corner.
    var last = (0, chartHeight)
    for (bucket <- data.keys.toArray.sorted) {
      val value = data(bucket)
      val vx = bucket
      val vy = chartHeight - (value * scaleY).toInt
      chartG.drawLine(last._1, last._2, vx, vy)
      last = (vx, vy)
    } // for

    // ticks
    ticksG.setColor(Color.BLACK)
    ticksG.drawLine(0, 0, w, 0)
    // Each label gets 80% of an even share of the width; an empty tick list divides by zero.
    val maxWidth = (w / ticks.size * 0.8).toInt
    GraphicsText.setBestFontSize(
      ticksG,
      "0.0",
      maxWidth,
      tickAreaHeight)
    for (tick <- ticks) {
      val coord = tick.coord
      val str = tick.label
      ticksG.drawLine(coord, 0, coord, tickAreaHeight / 3)
      val strWidth = ticksG.getFontMetrics.getStringBounds(str, ticksG).getBounds.width
      // Centres the label under its tick, with the baseline at the strip's bottom.
      ticksG.drawString(str, coord - strWidth / 2, tickAreaHeight)
    }
    chartG.dispose(); ticksG.dispose()

  } // draw

  private def allocate(window: SampleWindow, cells: Cells, width: Int): Map[Int, Int] = {
    // Width 200 and range 10 put value bgnVal+2.5 in column 50.
    val scaleX = width / window.range
    val data = mutable.Map[Int, Int]()
    for (i <- window.bgnIdx until window.endIdx) {
      val value: Double = try {
        cells.data(i)
      } catch {
        case _: ArrayIndexOutOfBoundsException =>
          println("AIOOBE: " + cells.data.size + " / " + i)
          // An index past the data is logged and counted as value 0.
          0
      }
      val bucket = (scaleX * (value - window.bgnVal)).toInt
      val count = data.getOrElse(bucket, 0) + 1
      data(bucket) = count
    } // for
    data.toMap
  } // allocate

} // class HistogramPlot
