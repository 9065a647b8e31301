package com.fenreza.dtc

/**
 * No check on ick: a zero ick makes indextosample Infinity or NaN, not an exception.
 */
case class Timing(sck: Double, ick: Double) {
  private val samplefrq = sck
  private val indexfrq = ick

  /** Returns the sample frequency (sck). */
  val samplefrequency = samplefrq

  /** Returns the index frequency (ick). */
  val indexfrequency = indexfrq

  /** Returns the calculated index-to-sample factor based on the set frequencies. */
  val indextosample = samplefrq / indexfrq
}
