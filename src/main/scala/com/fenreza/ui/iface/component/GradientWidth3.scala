package com.fenreza.ui.iface.component

/**
 * None until the plotter has rendered an image, then that image's width.
 */
class GradientWidth3(outer: Plotter) extends Function0[Option[Int]] {
  def apply(): Option[Int] = Option(outer.image).map(_.getWidth)
}
