package com.fenreza.dtc

/**
 * Values beyond the Int range throw NumberFormatException rather than wrapping.
 */
class ParseInt13 extends Function1[String, Int] {
  def apply(_1: String): Int = _1.toInt
}
