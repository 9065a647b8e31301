/*
 * Publishes Swing key events for keystrokes whose source is not one of a fixed set of interactive
 * Swing components. The publisher is built when `publisher` is first read, and at that point it
 * registers itself once with the current keyboard focus manager. From then on, the focus manager
 * passes it key events before normal dispatch.
 */
package com.fenreza.ui.iface.swing

import javax.swing._
import scala.swing._
import scala.swing.event.{Key, KeyTyped, KeyReleased, KeyPressed}
import java.awt.KeyboardFocusManager
import java.awt.KeyEventDispatcher
import java.awt.event.KeyEvent
import java.awt.event.KeyEvent.{KEY_TYPED, KEY_PRESSED, KEY_RELEASED}

// Application-wide publisher for key events that occur outside of interactive components
object KeyEvents {

  /**
   * Being lazy, the dispatcher is only installed if some code reads `publisher`.
   */
  lazy val publisher: Publisher = {
    val p = new KeyPublisher
    KeyboardFocusManager.getCurrentKeyboardFocusManager.addKeyEventDispatcher(p)
    p
  }

  def isInteractive(c: java.awt.Component) = c match {
    case _:JCheckBox | _:JComboBox[_] | _:JFileChooser | _:JList[_] | _:JOptionPane | _:JRadioButton | _:JSlider | _:JSpinner | _:JTabbedPane | _:JTable | _:JTextArea | _:JTextField | _:JTextPane | _:JTree => true
    case _ => false
  }
  def asJComponent(component: java.awt.Component) = component match {
    case c: JComponent => c
    case _ => null
  }

  class KeyPublisher extends KeyEventDispatcher with Publisher {
    def dispatchKeyEvent(e: KeyEvent) = {
      // Returning false leaves the event to normal dispatch in both branches, so publishing never
      // consumes a keystroke. Interactive sources get no published event.
      if (isInteractive(e.getComponent)) false else {
        e.getID match {
          // asJComponent turns sources that are not JComponents into null before wrapping.
          case KEY_TYPED => publish(new KeyTyped(Component.wrap(asJComponent(e.getComponent)), e.getKeyChar, e.getModifiersEx, Key.Location(e.getKeyLocation))(e))
          case KEY_PRESSED => publish(new KeyPressed(Component.wrap(asJComponent(e.getComponent)), Key(e.getKeyCode), e.getModifiersEx, Key.Location(e.getKeyLocation))(e))
          case KEY_RELEASED => publish(new KeyReleased(Component.wrap(asJComponent(e.getComponent)), Key(e.getKeyCode), e.getModifiersEx, Key.Location(e.getKeyLocation))(e))
          case _ =>
        }
        false
      }
    }
  }
}
