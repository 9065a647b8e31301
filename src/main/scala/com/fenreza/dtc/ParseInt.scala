/*
 * Parses text into an Int and throws NumberFormatException on malformed or out-of-range input.
 */
package com.fenreza.dtc

class ParseInt extends Function1[String, Int] {
  def apply(text: String): Int = text.toInt
}
