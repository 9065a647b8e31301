package com.fenreza.dtc

/**
 * Surrounding whitespace is allowed, "NaN" and "Infinity" parse, and empty text throws.
 */
class ParseDouble12 extends Function1[String, Double] {
  def apply(_1: String): Double = _1.toDouble
}
