/*
 * Starts the Swing application with the Nimbus look and feel, wiring a host, an event-relaying
 * actor and the UI together. The host gets the actor as its handler, and the actor prints each
 * message and forwards it to the UI.
 */
package com.fenreza.ui

import scala.swing.Frame
import scala.swing.SimpleSwingApplication

import javax.swing.UIManager

class FenreZaApp extends SimpleSwingApplication {
  import util.Reactor
  import util.OperatingSystem._
  import event._
  import iface._
  import dtc._

  /**
   * Relays every received message to target after printing it; target stays null until top assigns
   * the UI.
   */
  final class LazyActor extends Reactor[InEvent] {
    var target: Reactor[InEvent] = null
    def act {
      loop {
        react {
          case msg => {
            println(msg)
            target ! msg
          }
        }
      }
    }
  }

  {
    val s = "javax.swing.plaf.nimbus.NimbusLookAndFeel"

    if (isMac) {
      System.setProperty("com.apple.mrj.application.apple.menu.about.name", "FenreZa")
      System.setProperty("apple.laf.useScreenMenuBar", "true")
      // Keep the system menu delegates so the screen menu bar still works under Nimbus
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName)
      // Captures the system menu UI delegates by key before Nimbus replaces them.
      val values: Seq[(String, Object)] = Seq(
        "MenuBarUI",
        "MenuUI",
        "MenuItemUI",
        "CheckBoxMenuItemUI",
        "RadioButtonMenuItemUI",
        "PopupMenuUI"
      ) map { k => (k, UIManager.get(k)) }
      UIManager.setLookAndFeel(s)
      values foreach { case (k, v) => UIManager.put(k, v) }
    } else {
      UIManager.setLookAndFeel(s)
    }
  }

  final def top: Frame = {
    val handler: LazyActor = new LazyActor
    val host = new DTCHost(handler)
    val ui = new FenreZaUI(host)
    // Set before the actor begins and descriptors are requested, so relayed messages have a
    // target.
    handler.target = ui
    handler.begin
    host.descriptors
    ui.begin
    ui
  }
}
