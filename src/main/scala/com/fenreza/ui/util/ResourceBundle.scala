package com.fenreza.ui.util

import java.util.{ResourceBundle => JResourceBundle}

/**
 * A named bundle of UI texts read from <name>.properties on the classpath. A missing key throws.
 */
class ResourceBundle(bundle: JResourceBundle) {
  def apply(key: String): String = bundle.getString(key)
}

object ResourceBundle {
  def fetch(name: String) = new ResourceBundle(JResourceBundle.getBundle(name))
}
