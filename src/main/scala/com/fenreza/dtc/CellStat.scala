/*
 * Holds five averages, which toString prints comma-separated in declared order after a CellStat:
 * prefix.
 */
package com.fenreza.dtc

final class CellStat {
  var avgdrift: Double = 0
  var avgrps: Double = 0
  var avgrpm: Double = 0
  var avgbps: Double = 0
  var avgfr: Double = 0

  override def toString: String = {
    Seq(avgdrift, avgrps, avgrpm, avgbps, avgfr).mkString("CellStat:", ",", "")
  }
}
