/*
 * Pairs a band string with an unambiguous flag, printing as Band(A,true).
 */
package com.fenreza.ui.domain

case class Band(value: String, unambiguous: Boolean) {
  override def toString = "Band(" + value + "," + unambiguous + ")"
}
