package com.fenreza.ui.iface.swing

/**
 * A serializable function form of outer += v1.
 */
private final class AddToModel[T](outer: MutableListModel[T]) extends (T => Unit) with Serializable {
  def apply(v1: T) = outer += v1
}
