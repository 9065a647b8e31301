package com.fenreza.ui.util

final class ReactorBegin[T](reactor: Reactor[T]) extends (() => Reactor[T]) { 
  /**
   * Starts the wrapped reactor and returns it.
   */
  override def apply = reactor.begin
}
