/*
 * Constant no-argument function that always yields a width of zero.
 */
package com.fenreza.ui.iface.component

class GradientWidthZero extends Function0[Int] {
  def apply(): Int = 0
}
