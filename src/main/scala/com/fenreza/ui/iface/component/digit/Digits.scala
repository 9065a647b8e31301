/*
 * Holds one Segments built from the given width and height; the companion apply creates instances
 * without new.
 */
package com.fenreza.ui.iface.component.digit

import com.fenreza.ui.iface.component.Segments

class Digits(width: Int, height: Int) {

  val segments = Segments(width, height)

}

object Digits {
  def apply(width: Int, height: Int): Digits = new Digits(width, height)
}
