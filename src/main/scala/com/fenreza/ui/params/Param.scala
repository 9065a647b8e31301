package com.fenreza.ui.params

/**
 * A DTC command-line parameter: param gives the word "-<flag><value>", toString the description
 * shown to the user.
 */
class Param(flag: String, value: Any, description: String = "") {
  def param: String = s"-$flag$value"
  override def toString: String = description
}

object Param {
  def apply(flag: String, value: Any): Param = new Param(flag, value)
}
