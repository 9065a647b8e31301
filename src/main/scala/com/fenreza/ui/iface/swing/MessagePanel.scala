/*
 * Shows a message string in a transparent label, centred on a transparent panel.
 */
package com.fenreza.ui.iface.swing

import scala.swing.{BorderPanel, Label}
import BorderPanel.Position

class MessagePanel(msg: String) extends BorderPanel {
  opaque = false
  
  private val text = new Label(msg) { opaque = false }
  add(text, Position.Center)
  def this() = this("")
}
