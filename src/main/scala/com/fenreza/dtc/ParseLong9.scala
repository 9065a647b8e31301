package com.fenreza.dtc

/**
 * Throws NumberFormatException on empty, padded, non-numeric or out-of-range text.
 */
class ParseLong9 extends Function1[String, Long] {
  def apply(_1: String): Long = _1.toLong
}
