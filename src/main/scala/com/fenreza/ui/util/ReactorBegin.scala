package com.fenreza.ui.util

final class ReactorBegin[T](outer: Reactor[T]) extends (() => Reactor[T]) { 
  /**
   * Returns the wrapped reactor without starting it.
   */
  override def apply = outer 
}
