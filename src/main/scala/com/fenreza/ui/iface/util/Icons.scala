/*
 * Loads images from the classpath under /images/; a missing resource gives an empty icon, or the
 * image of a blank ImageIcon, instead of an error.
 */
package com.fenreza.ui.iface.util

import java.awt.Image
import javax.swing.{ Icon, ImageIcon }
import scala.swing.{ Alignment, Label, Swing }

object Icons {

  def read(file: String): Icon =
    url(file).map(new ImageIcon(_)) getOrElse Swing.EmptyIcon

  // Blocking, will wait until image is loaded
  def readAsImage(file: String): Image =
    url(file).map(new ImageIcon(_)).getOrElse(new ImageIcon).getImage

  def readAsLabel(file: String): Label =
    new Label("", read(file), Alignment.Center) { opaque = false }

  private[this] def url(file: String) =
    Option(getClass.getResource("/images/" + file))

}
