/*
 * Supplies a constant zero Int when called with no arguments.
 */
package com.fenreza.dtc

class DefaultWq extends Function0[Int] {
  def apply(): Int = 0
}
