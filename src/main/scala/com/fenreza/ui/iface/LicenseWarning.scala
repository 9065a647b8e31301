/*
 * Shows a license dialog and remembers acceptance in preferences for each combination of two
 * version strings. check builds a CurrentVersion and compares its string with the stored one. On a
 * mismatch it offers deny, enquire and accept buttons. Accepting stores the string; any other
 * result ends the process, after the enquire choice first opens a mail client or shows an info
 * popup.
 */
package com.fenreza.ui.iface

import com.fenreza.ui.iface.util.Icons
import com.fenreza.ui.util.{Preferences, ResourceBundle}
import java.awt.Desktop

import scala.swing.Dialog.Message
import scala.swing._

class LicenseWarning(parent: Component = null) {
  private val prefs = Preferences(getClass)
  private val lastAcceptedKey = "license-accepted"

  private lazy val bundle = ResourceBundle.fetch("main")

  class CurrentVersion(dtcVer: String, uiVer: String) {
    /**
     * This string is what gets stored and compared, e.g. versions "1.2" and "3.4" give
     * "dtc:1.2|ui:3.4", so a change to either version shows the dialog again.
     */
    override def toString = "dtc:" + dtcVer + "|ui:" + uiVer
  }

  /**
   * Shows the license dialog unless this version combination
   * has already been accepted.
   */
  final def check(dtcVer: String, uiVer: String): Unit = {
    val version = new CurrentVersion(dtcVer, uiVer)
    // A missing key reads as "", so the first run always shows the dialog.
    if (prefs(lastAcceptedKey).getOrElse("") != version.toString) {
      val acceptTxt = bundle("license.accept")
      val denyTxt = bundle("license.cancel")
      val enquireTxt = bundle("license.enquire")
      val options = Array(denyTxt, enquireTxt, acceptTxt)

      val optionPane = new BorderPanel {
        val txt = bundle("license.text")
        // Label renders HTML, where raw newlines would not break lines, so each "\n" becomes
        // <br/>.
        val html = "<html><body>" + txt.split("\n").mkString("<br/>") + "</body></html>"
        val label = new Label(html)
        val logo = Icons.readAsLabel("logo.png")

        layoutManager.setVgap(15)
        add(logo, BorderPanel.Position.North)
        add(label, BorderPanel.Position.Center)
      }
      // r.id is an index into options; closing the dialog yields an id matching no entry, so it
      // falls to the exit branch.
      val r = Dialog.showOptions(parent,
        title = bundle("license.title"),
        entries = options,
        initial = 0,
        messageType = Message.Plain,
        message = optionPane.peer)

      if (r.id == options.indexOf(acceptTxt))
        prefs(lastAcceptedKey) = version
      else {
        if (r.id == options.indexOf(enquireTxt)) {
          if (Desktop.isDesktopSupported)
            enquiredMail()
          else
            enquiredPopup()
        }
        // Exits after denying or enquiring alike, so the program never runs without acceptance.
        System.exit(0)
      }
    }
  }

  /**
   * Called when we couldn't launch a program to send us an email.
   */
  private def enquiredPopup(): Unit = {
    val msg = bundle("license.mail")
    val title = bundle("license.title")
    Dialog.showMessage(parent,
      message = msg,
      title = title,
      messageType = Message.Info)
  }

  /**
   * Opens the mail client with a new mail to the licensing address.
   */
  private def enquiredMail(): Unit = {
    import java.io.IOException
    import java.net.URI
    import java.net.URISyntaxException

    try {
      val mailTo = "licensing@vendor.example"
      // The three-argument URI constructor quotes the address as a scheme-specific part; failures
      // fall back to the popup.
      Desktop.getDesktop.mail(new URI("mailto", mailTo, null))
    } catch {
      case e: IOException       => enquiredPopup()
      case e: URISyntaxException => enquiredPopup()
    }
  }
}
