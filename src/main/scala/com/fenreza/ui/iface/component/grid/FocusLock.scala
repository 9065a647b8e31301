/*
 * Mutable flag read as lock() and set as lock() = state through Scala's update syntax.
 */
package com.fenreza.ui.iface.component.grid

class FocusLock(private[this] var locked: Boolean = false) {
  def apply(): Boolean = locked
  def update(state: Boolean): Unit = locked = state
}
