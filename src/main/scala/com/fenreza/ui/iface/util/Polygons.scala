/*
 * Builds AWT polygons from a sequence of (x, y) integer pairs.
 */
package com.fenreza.ui.iface.util

import java.awt.Polygon

object Polygons {
  def poly(points : Seq[(Int, Int)]) = {
    val xs = (points map { _._1 }).toArray
    val ys = (points map { _._2 }).toArray
    new Polygon(xs, ys, points.length)
  }
}
