/*
 * Draws a sample window as a heat map. Samples are counted into square pixel buckets by index and
 * value, and each bucket is filled with a colour chosen from its count against the average count.
 */
package com.fenreza.ui.iface.component.plot

import com.fenreza.ui.iface.component.Plotter.Cells
import com.fenreza.ui.iface.component.SampleWindow
import java.awt.Color
import java.awt.Graphics2D
import scala.collection.mutable
import scala.util.Random
import DensityPlot._

class DensityPlot extends Plot {

  private final val granularityBase = 4.1709999999999994e-08

  /**
   * Highest bucket count seen so far; it is kept across draw calls and only grows.
   */
  private var max = 0

  new Random

  def draw(g: Graphics2D, w: Int, h: Int, window: SampleWindow, cells: Cells) {
    // pixel size of one bucket, derived from the visible value range
    def granularity: Int = {
      val range = window.range
      val granularityRange = range / granularityBase
      // Rounding up keeps a bucket at least one pixel; e.g. range/granularityBase = 100 and h =
      // 250 give ceil(2.5) = 3 pixels.
      math.ceil(h / granularityRange).toInt
    }
    val pixelSizeX = granularity
    val pixelSizeY = granularity
    val pixelsX = w / pixelSizeX
    val pixelsY = h / pixelSizeY
    val sx = pixelsX.toDouble / window.samples
    val sy = pixelsY / window.range
    val buckets = mutable.Map[(Int, Int), Int]()
    for (idx <- window.bgnIdx until window.endIdx) {
      val cellValue = cells.data(idx)
      val bucketX = (sx * (idx - window.bgnIdx)).toInt
      // Subtracting from pixelsY flips the axis so larger values land higher.
      val bucketY = pixelsY - (sy * (cellValue - window.bgnVal)).toInt
      val count = buckets.getOrElse((bucketX, bucketY), 0) + 1
      buckets((bucketX, bucketY)) = count
      max = math.max(max, count)
    } // for
    val buckets2 = buckets.toMap
    val ys = buckets2.values
    // The window needs at least one sample; max on an empty collection throws.
    val maxBucket = ys.max
    val avgCount = average(ys)
    val variances = ys.map(x => math.pow(x - avgCount, 2))
    val variance = variances.sum / variances.size
    val stddev = math.sqrt(variance)

    g.setColor(Color.BLUE)
    for (((c, r), count) <- buckets2) {
      g.setColor(colourStdDevHeat(avgCount, count))
      // Shifts by half a bucket so each rectangle is centred on its bucket point.
      g.fillRect(c * pixelSizeX - (pixelSizeX / 2), r * pixelSizeY - (pixelSizeY / 2), pixelSizeX, pixelSizeY)
    }
  } // draw

} // class DensityPlot

object DensityPlot {

  /**
   * Maps a bucket count, relative to twice the average count, to a heat colour.
   */
  private def colourStdDevHeat(avg: Int, count: Int): Color = {
    // Twice the average or more caps at 1; e.g. avg 4, count 6 gives 0.75 and hue 44.
    val normal = math.min(1, count.toFloat / avg / 2)
    val hue = normal match {
      case n if n <= 0.1f => 245f
      case n if n <= 0.2f => 245f
      case n if n <= 0.3f => 223f
      case n if n <= 0.4f => 212f
      case n if n <= 0.5f => 212f
      case n if n <= 0.6f => 44f
      case n if n <= 0.7f => 44f
      case n if n <= 0.8f => 44f
      case n if n <= 0.9f => 44f
      case n if n <= 1.0f => 0f
    }
    Color.getHSBColor(hue / 360f, 1f, 1f)
  } // colourStdDevHeat

  private def average(values: Iterable[Int]): Int = {
    // Integer division truncates; counts 1 and 2 average to 1.
    values.sum / values.size
  } // average

}
