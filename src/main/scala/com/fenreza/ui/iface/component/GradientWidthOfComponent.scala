/*
 * Function giving a Swing component's current width in pixels.
 */
package com.fenreza.ui.iface.component

import scala.swing.Component

class GradientWidthOfComponent extends Function1[Component, Int] {
  def apply(component: Component): Int = component.size.width
}
