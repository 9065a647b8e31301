/*
 * Function giving a Swing component's current height in pixels.
 */
package com.fenreza.ui.iface.component

import scala.swing.Component

class GradientHeightOfComponent extends Function1[Component, Int] {
  def apply(component: Component): Int = component.size.height
}
