/*
 * Supplies a constant zero Long when called with no arguments.
 */
package com.fenreza.dtc

class DefaultWt extends Function0[Long] {
  def apply(): Long = 0L
}
