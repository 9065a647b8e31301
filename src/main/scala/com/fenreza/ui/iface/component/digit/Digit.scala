package com.fenreza.ui.iface.component.digit

import com.fenreza.ui.iface.component.Segment

import java.awt.{Color, Graphics2D}

/**
 * No selected segments leave only the dimmed pass.
 */
class Digit(digits: Digits, dot: Boolean, selected: Segment*) {

  private val active = Color.GREEN.darker
  private val inactive = new Color(35,35,35)

  def draw(g: Graphics2D): Unit = {
    // Draw every segment dimmed first, then light up the selected ones
    g.setColor(inactive)
    digits.segments.draw(g)
    g.setColor(active)
    selected.foreach(_.draw(g))
    // Colour is still active here, so the point matches lit segments.
    if (dot) digits.segments.dp.draw(g)
  }

}
