/*
 * Keeps a Swing frame's location, size and visibility in preferences under keys built from `key`,
 * and applies them again when the frame is shown. AWT component events and moved or resized
 * reactions on the contents all call `save`. Making the frame visible first restores position and
 * size, then runs `onShow`, then shows the peer.
 */
package com.fenreza.ui.iface.component

import com.fenreza.ui.iface.util.Icons
import com.fenreza.ui.util.Preferences
import java.awt.event.{ComponentEvent, ComponentListener}
import scala.swing._
import scala.swing.event.{UIElementMoved, UIElementResized}

class PositionedFrame(key: String, position: Boolean = true,
                      sizing: Boolean = true, showing: Boolean = true) extends Frame {

  private val prefs = Preferences(this.getClass)

  final var onShow: () => Unit = () => {}
  final var onHide: () => Unit = () => {}

  iconImage = Icons.readAsImage("disk.png")

  peer.addComponentListener(new ComponentListener {
    override def componentHidden(e: ComponentEvent): Unit = save()
    override def componentShown(e: ComponentEvent): Unit = save()
    override def componentMoved(e: ComponentEvent): Unit = save()
    override def componentResized(e: ComponentEvent): Unit = save()
  })

  final override def contents_=(c: Component): Unit = {
    c.reactions += {
      case UIElementMoved(_)   => save()
      case UIElementResized(_) => save()
    }
    super.contents = c
  }

  final override def visible_=(v: Boolean) {
    if (v) {
      // Passing false stops `restore` from setting `visible`, which would call this setter again.
      restore(false)
      onShow()
    } else {
      onHide()
    }
    super.visible = v
  }

  /**
   * Each flag controls its own keys: with key "main", the keys are main-x, main-y, main-width,
   * main-height and main-visible.
   */
  final def save(): Unit = {
    if (position) {
      prefs(s"$key-x") = location.x
      prefs(s"$key-y") = location.y
    }
    if (sizing) {
      prefs(s"$key-width") = size.width
      prefs(s"$key-height") = size.height
    }
    if (showing) {
      prefs(s"$key-visible") = visible
    }
  }

  final def restore(visibility: Boolean) {
    if (position) {
      // Missing entries fall back to (0, 0) and a size of 500 by 200.
      val x = prefs(s"$key-x").map(_.toInt).getOrElse(0)
      val y = prefs(s"$key-y").map(_.toInt).getOrElse(0)
      peer.setLocation(new java.awt.Point(x, y))
    }

    if (sizing) {
      val width = prefs(s"$key-width").map(_.toInt).getOrElse(500)
      val height = prefs(s"$key-height").map(_.toInt).getOrElse(200)
      peer.setSize(new java.awt.Dimension(width, height))
    }

    // Only `restore(true)` applies the stored visibility, and a missing entry means hidden.
    if (showing && visibility) {
      visible = prefs(s"$key-visible").map(_.toBoolean).getOrElse(false)
    }
  }
}
