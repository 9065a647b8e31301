/*
 * Parses text into a Double and throws NumberFormatException on malformed input.
 */
package com.fenreza.dtc

class ParseDouble extends Function1[String, Double] {
  def apply(text: String): Double = text.toDouble
}
