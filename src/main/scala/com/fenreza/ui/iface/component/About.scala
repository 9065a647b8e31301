/*
 * Builds a dialog owned by the given window that shows a logo above HTML credits and licensing
 * text, sizes it to its contents and centres it on screen, all in the constructor; making it
 * visible is left to the caller.
 */
package com.fenreza.ui.iface.component

import com.fenreza.ui.iface.util.{FunkyBorder, Icons, ShadedPanel}

import scala.swing._
import scala.swing.BorderPanel.Position._
import scala.swing.Swing.{CompoundBorder, EmptyBorder}

class About(parent: Window) extends Dialog(parent) {

  final val logo = Icons.readAsLabel("logo.png")
  // Adds twenty pixels above and below the logo and none at the sides.
  logo.border = EmptyBorder(20, 0, 20, 0)

  val info = new Label(
    """<html><body>
      &copy; 2009-2014 Acme Widgets Co.<br/>
      Developed by The Example Archive Group, <a href="www.archive.example">www.archive.example</a><br/>
      Host software (DTC) and device firmware by Alex Sample<br/>
      User interface by Robin Doe<br/>
      Host software Linux port by Sam Placeholder<br/>
      Host software Mac port by Casey Demo<br/>
      Host software Amiga OS port by Morgan Test<br/>
      Logo by Taylor Mock<br/>
      <br/>
      X-Copy status sounds &copy; 1988-2010 Sample Sound Studio.<br/>
      Used with permission. All rights reserved.<br/>
      <br/>
      <br/>
      Licensed for private, non-commercial use only.<br/>
      <br/>
      Licenses are available for commercial, government, academic or any other use.<br/>
      Visit <a href="www.vendor.example/licensing">www.vendor.example/licensing</a> for more details.<br/>
      <br/>
      Please consider helping us to preserve media and continue development:<br/>
      <a href="www.archive.example/donate">www.archive.example/donate</a><br/>
      </body></html>
    """) {
    // Non-opaque, so the label paints no background over the panel behind it.
    opaque = false
    border = CompoundBorder(new FunkyBorder("About"), EmptyBorder(10))
  }

  private[this] val content = new BorderPanel with ShadedPanel {
    opaque = false
    border = EmptyBorder(10)

    add(logo, North)
    add(info, Center)
  }

  contents = content

  // Must run before centerOnScreen, which positions the dialog by its current size; pack sets that
  // size from the contents' preferred sizes.
  pack()
  centerOnScreen()
}
