/*
 * Wraps a DefaultListModel as a ListModel, delegating size, element lookup and listeners to it,
 * and adds appending, snapshots and wholesale replacement.
 */
package com.fenreza.ui.iface.swing

import javax.swing.{DefaultListModel, ListModel}
import javax.swing.event.ListDataListener
import scala.collection.JavaConversions._

class MutableListModel[T](initial: Iterable[T]) extends ListModel[T] {
  val model = new DefaultListModel[T]
  def addListDataListener(listener: ListDataListener) { model.addListDataListener(listener) }
  def removeListDataListener(listener: ListDataListener) { model.removeListDataListener(listener) }
  def getSize = model.getSize
  def getElementAt(index: Int) = model.getElementAt(index)
  def +=(item: T) { model.addElement(item) }
  /**
   * Copies the current elements into an immutable list snapshot.
   */
  def elements: Seq[T] = Nil ++ model.elements
  /** Replaces all items with `items`. */
  def set(items: Iterable[T]) { model.clear(); items foreach new AddToModel(this) }
  
  // Runs after `model` is initialised and appends the initial items in order.
  initial foreach { this += _ }
  
  def this() = this(Seq[T]())
}
