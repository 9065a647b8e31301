/*
 * Parses text into a Long and throws NumberFormatException on malformed or out-of-range input.
 */
package com.fenreza.dtc

class ParseLong extends Function1[String, Long] {
  def apply(text: String): Long = text.toLong
}
