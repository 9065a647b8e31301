package com.fenreza.ui.iface.component

import java.awt.{Graphics2D, Polygon}

import com.fenreza.ui.iface.util.Polygons.poly

/**
 * One bar (or the point) of a seven-segment digit.
 */
class Segment(shape: Polygon) {
  def draw(g: Graphics2D): Unit = g.fillPolygon(shape)
}

/**
 * The segments a-g and the point dp of a digit cell of the given size: a top, b/c right, d bottom,
 * e/f left, g middle; the point sits right of the bottom.
 */
class Segments(width: Int, height: Int) {
  private val w = width * 3 / 4
  private val t = math.max(2, w / 5)
  private val (left, right, top, bottom, mid) = (t / 2, w - t / 2, t / 2, height - t / 2 - 1, height / 2)

  private def hbar(y: Int) = new Segment(poly(Seq((left + 1, y), (left + 1 + t / 2, y - t / 2),
    (right - 1 - t / 2, y - t / 2), (right - 1, y), (right - 1 - t / 2, y + t / 2), (left + 1 + t / 2, y + t / 2))))
  private def vbar(x: Int, y1: Int, y2: Int) = new Segment(poly(Seq((x, y1 + 1), (x + t / 2, y1 + 1 + t / 2),
    (x + t / 2, y2 - 1 - t / 2), (x, y2 - 1), (x - t / 2, y2 - 1 - t / 2), (x - t / 2, y1 + 1 + t / 2))))

  val a = hbar(top)
  val b = vbar(right, top, mid)
  val c = vbar(right, mid, bottom)
  val d = hbar(bottom)
  val e = vbar(left, mid, bottom)
  val f = vbar(left, top, mid)
  val g = hbar(mid)
  val dp = new Segment(poly(Seq((w + t / 2, bottom - t), (w + t + t / 2, bottom - t), (w + t + t / 2, bottom),
    (w + t / 2, bottom))))

  /** Draws every segment, the point included. */
  def draw(gr: Graphics2D): Unit = Seq(a, b, c, d, e, f, g, dp).foreach(_.draw(gr))
}

object Segments {
  def apply(width: Int, height: Int): Segments = new Segments(width, height)
}
