/*
 * Visible plot region: index span from bgnIdx up to endIdx, value range, and their sizes.
 */
package com.fenreza.ui.iface.component

private[iface] case class SampleWindow(
  bgnIdx: Int, endIdx: Int, bgnVal: Double, endVal: Double
) {
  val samples = endIdx - bgnIdx
  val range = endVal - bgnVal
  def inRange(v: Double): Boolean =
    v >= bgnVal && v <= endVal

}
