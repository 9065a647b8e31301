/*
 * Turns shape anti-aliasing on or off for a given Graphics2D, or requests LCD text smoothing for
 * all text through a system property.
 */
package com.fenreza.ui.iface.util

import java.awt.Graphics2D
import java.awt.RenderingHints._

object AntiAliasing {
  class State

  def onForAllText(): Unit =
    System.setProperty("awt.useSystemAAFontSettings", "lcd")

  def on(g: Graphics2D) =
    g.setRenderingHint(KEY_ANTIALIASING, VALUE_ANTIALIAS_ON)

  def off(g: Graphics2D) =
    g.setRenderingHint(KEY_ANTIALIASING, VALUE_ANTIALIAS_OFF)

}
