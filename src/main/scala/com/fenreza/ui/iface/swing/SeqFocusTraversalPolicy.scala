/*
 * Moves keyboard focus through a fixed sequence of components, wrapping round at both ends and
 * skipping disabled ones. Both directions pick the neighbour with `next`. If that neighbour is
 * disabled, they repeat from it while any component in the sequence is enabled, and otherwise
 * return null.
 */
package com.fenreza.ui.iface.swing

import java.awt.{Component => JComponent, FocusTraversalPolicy, Container}

class SeqFocusTraversalPolicy(
  private val components: IndexedSeq[JComponent], 
  private val default: Option[JComponent] = None
) extends FocusTraversalPolicy {
  
  // An empty sequence is rejected, so head, last and components(0) below always exist.
  if (components.isEmpty) throw new IllegalArgumentException("Require non-empty seq")
  
  private val size = components.size
  
  /**
   * Gives null when no default was supplied.
   */
  override def getDefaultComponent(container: Container): JComponent = default getOrElse null
  override def getLastComponent(container: Container) = components.last
  override def getFirstComponent(container: Container) = components.head
  
  override def getComponentBefore(
    container: Container, 
    component: JComponent
  ): JComponent = {
    // Example with size 3: index 0 steps back to 2, and index 2 steps back to 1.
    val res = next(component, idx => if (idx <= 0) (size - 1) else (idx - 1))
    // Disabled components are skipped by stepping on from them; with none enabled there is no next.
    if (res.isEnabled) res else if (components.exists(_.isEnabled)) getComponentBefore(container, res) else null
  }
  
  override def getComponentAfter(
    container: Container, 
    component: JComponent
  ): JComponent = {
    val res = next(component, idx => if (idx >= (size - 1)) 0 else (idx + 1))
    if (res.isEnabled) res else if (components.exists(_.isEnabled)) getComponentAfter(container, res) else null
  }

  // Components not in the sequence continue at the first one
  private def next(c: JComponent, f: Int => Int): JComponent = {
    val index = components.indexOf(c)
    if (index == -1) components(0) else components(f(index))
  }
}
