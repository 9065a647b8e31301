/*
 * Prints each value with its change since the previous one, held in a shared DoubleRef.
 */
package com.fenreza.ui.iface.component.plot

import scala.runtime.DoubleRef

class DumpDataValues(last: DoubleRef) extends (Double => Unit) {
  def apply(d: Double) {
    println(d + " (" + (d - last.elem) + ")")
    last.elem = d
  }
}
