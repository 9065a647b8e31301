package com.fenreza.ui.iface.util

import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.Timer

/**
 * Fades text out by lowering its alpha value on timer events.
 */
class TextFader(repaint: () => Unit) {

  /**
   * Timer driving the fade.
   */
  private var timer: Option[Timer] = None

  /**
   * Alpha value.
   */
  private var alpha: Float = _

  /**
   * Class to fade the alpha value.
   */
  class Fader extends ActionListener {
    def actionPerformed(e: ActionEvent) = {
      // Each tick lowers alpha by 0.025, never below 0. From 1.0 that takes 40 ticks.
      alpha = math.max(0f, alpha - 0.025f)
      repaint()
      // At zero the fade ends and the timer stops firing.
      if (alpha <= 0f) stop()
    }
  }

  def stop() {
    alpha = 0.0f
    timer foreach { _.stop() }
    timer = None
    repaint()
  }
}

object TextFader {

  class Text

}
