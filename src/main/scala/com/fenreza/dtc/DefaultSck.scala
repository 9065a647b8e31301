/*
 * Supplies DeviceInfo.DefaultTiming.sck as a Double through a no-argument function.
 */
package com.fenreza.dtc

import com.fenreza.dtc.DeviceInfo.DefaultTiming

class DefaultSck extends Function0[Double] {
  def apply(): Double = DefaultTiming.sck
}
