/*
 * String predicates for validating text input: integers, non-negative integers, regex matches and
 * flag lists.
 */
package com.fenreza.ui.iface.util

object InputVerifiers {

  type Verifier = String => Boolean

  private[this] val AlwaysTrueVerifier: Verifier = _ => true

  val IntegerVerifier: Verifier = integer

  val IntegerNonNegativeVerifier: Verifier = s => integer(s) && nonNegative(s.toInt)

  /**
   * Must match the whole string: zero or more flags like "-v -out2", so an empty string passes but
   * "-V" fails.
   */
  val ParamsVerifier: Verifier = RegexVerifier("((-[a-z][a-z0-9]* ?)*)")

  def RegexVerifier(regexp: String): Verifier = _.matches(regexp)

  private def integer(s: String): Boolean = {
    try {
      Integer.parseInt(s); true
    } catch {
      case _: NumberFormatException => false
    }
  }

  private def nonNegative(i: Int) = i >= 0

}
