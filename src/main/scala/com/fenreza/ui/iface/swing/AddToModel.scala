package com.fenreza.ui.iface.swing

/**
 * A serializable function form of model += item.
 */
private final class AddToModel[T](model: MutableListModel[T]) extends (T => Unit) with Serializable {
  def apply(item: T) = model += item
}
