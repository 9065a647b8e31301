/*
 * Supplies DeviceInfo.DefaultTiming.ick as a Double through a no-argument function.
 */
package com.fenreza.dtc

import com.fenreza.dtc.DeviceInfo.DefaultTiming

class DefaultIck extends Function0[Double] {
  def apply(): Double = DefaultTiming.ick
}
