/*
 * Supplies a constant false as a zero-argument Boolean function.
 */
package com.fenreza.ui.util

final class BooleanDefault extends (() => Boolean) { 
  override def apply = false
}
