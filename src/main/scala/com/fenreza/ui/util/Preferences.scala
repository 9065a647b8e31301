/*
 * Gives a Scala view of java.util.prefs user nodes, keyed by package and storing values as
 * strings.
 */
package com.fenreza.ui.util

import java.util.prefs.{Preferences => JPreferences}

class Preferences(prefs: JPreferences) {

  /**
   * Absent keys give None.
   */
  def apply(key: String): Option[String] = Option(prefs.get(key, null))
  def update(key: String, value: Any) = prefs.put(key, value.toString)
  /**
   * None removes the key instead of storing anything.
   */
  def update(key: String, value: Option[Any]) = {
    if (value.isEmpty) prefs.remove(key)
    else prefs.put(key, value.get.toString)
  }
}

object Preferences {

  /**
   * Classes in the same package share one node.
   */
  def apply(kind: Class[_]) = 
    new Preferences(JPreferences.userNodeForPackage(kind))
}
