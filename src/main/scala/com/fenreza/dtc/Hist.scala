package com.fenreza.dtc

/**
 * @param counts the (original) histogram buckets
 * @param factor the factor to convert a (histogram) bin number to the histogram axis value
 * @param minVal the minimum value of the original histogram axis
 */
final class Hist(counts: Array[Int], factor: Double, minVal: Double) {
  lazy val min = minmax(0, counts.length, 1)
  lazy val max = minmax(counts.length - 1, 0, -1)

  /**
   * For example, bin 50 with factor 0.04 and minVal 2 maps back to 4.0.
   */
  private def value(idx: Int): Double = idx * factor + minVal

  /**
   * Returns the first bin, walking from start toward end, with more than 10 counts, or start's
   * value if there is none.
   */
  private def minmax(start: Int, end: Int, idxDir: Int): Double = {
    var result = value(start)
    var break = false
    var idx = start
    while (!break && end - idx != 0) {
      if (counts(idx) > 10) {
        result = value(idx)
        break = true
      }
      idx += idxDir
    }
    result
  }
}
