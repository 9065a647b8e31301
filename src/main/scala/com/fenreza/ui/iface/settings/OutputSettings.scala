/*
 * Form for the output settings, stored in the preferences under the keys image-path and logging.
 * Construction reads the stored values, builds a path field and a checkbox, then fills the form.
 * save writes the current field values to the store, and cancel rereads the store into the fields,
 * discarding edits.
 */
package com.fenreza.ui.iface.settings

import com.fenreza.ui.PreferencesKey
import com.fenreza.ui.iface.util.Form
import com.fenreza.ui.util.{Preferences, ResourceBundle}
import swing._

class OutputSettings(parent: Window) extends Form[Output] {
  
  private val bundle = ResourceBundle.fetch("settings-output")
  private val prefs = Preferences(PreferencesKey.getClass)
  val default = load()

  val fields: Array[Field] = Array(
    new PathField(
      'imagepath,
      bundle("image-path"),
      default.imagePath,
      true,
      parent
    ),
    new CheckboxField(
      'logging,
      bundle("logging-enabled"),
      false
    )
  )

  // Runs after fields is assigned, because class-body vals are set from top to bottom and would
  // still be null before this point.
  init()
  edit(Some(current))
  
  override def edit(output: Output) = batchUpdate {
    get('imagepath).set(Some(output.imagePath))
    get('logging).set(Some(output.logging))
  }

  override def current = {
    Output(
      get('imagepath).value.asInstanceOf[String],
      get('logging).value.asInstanceOf[Boolean]
    )
  }

  def cancel() = edit(load())

  def save() = {
    val now = current
    prefs.update("image-path", now.imagePath)
    prefs.update("logging", now.logging)
  }

  /**
   * Loads the output settings from the preference store.
   * @return the stored output settings
   */
  private def load(): Output = {
    val imagePath = prefs("image-path").getOrElse(".")
    // parseBoolean gives true only for the text true in any letter case, so any other stored text,
    // or no entry, gives false.
    val logging = prefs("logging").map(java.lang.Boolean.parseBoolean(_)).getOrElse(false)
    Output(imagePath, logging)
  }
}
