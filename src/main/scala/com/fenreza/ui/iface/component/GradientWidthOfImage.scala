/*
 * Gives the plotter image's width, or None while the image is null.
 */
package com.fenreza.ui.iface.component

class GradientWidthOfImage(plotter: Plotter) extends Function0[Option[Int]] {
  def apply(): Option[Int] = Option(plotter.image).map(_.getWidth)
}
