/*
 * Wraps a Swing panel in a CardLayout so that named child components can be added and then
 * switched by Symbol.
 */
package com.fenreza.ui.iface.swing

import java.awt.CardLayout

import scala.swing.Component
import scala.swing.Panel

class CardPanel extends Panel {
    private val layout = new CardLayout
    peer.setLayout(layout)
    def add(c: Component, name: Symbol) = peer.add(c.peer, name.toString)
    def show(symbol: Symbol) = layout.show(peer, symbol.toString)
}
