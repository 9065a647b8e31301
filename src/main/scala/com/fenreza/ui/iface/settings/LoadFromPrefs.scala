/*
 * Wraps the lookup of saved profile XML in preferences as a no-argument function.
 */
package com.fenreza.ui.iface.settings

private[settings] class LoadFromPrefs extends (() => Option[String]) {
  def apply() = ImageProfilePersistence.loadFromPrefs()
}
