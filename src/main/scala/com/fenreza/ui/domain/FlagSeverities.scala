/*
 * Holds the three severity singletons: Serious 1, Warning 2, Info 3.
 */
package com.fenreza.ui.domain

object FlagSeverities {
  case object Serious extends FlagSeverity(1)
  case object Warning extends FlagSeverity(2)
  case object Info extends FlagSeverity(3)
}
