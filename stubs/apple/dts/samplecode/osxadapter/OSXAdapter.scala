package apple.dts.samplecode.osxadapter

import java.awt.Desktop
import java.awt.desktop.{AboutEvent, AboutHandler, QuitEvent, QuitHandler, QuitResponse}
import java.lang.reflect.Method

/**
 * Stand-in for Apple's OSXAdapter sample code (not served by any registry): it registers the
 * application's quit and about handlers through java.awt.Desktop. The quit handler lets the
 * application quit only when the method returns true.
 */
object OSXAdapter {

  def setQuitHandler(target: AnyRef, quitHandler: Method) {
    Desktop.getDesktop.setQuitHandler(new QuitHandler {
      def handleQuitRequestWith(e: QuitEvent, response: QuitResponse) {
        if (quitHandler.invoke(target) == java.lang.Boolean.TRUE) response.performQuit() else response.cancelQuit()
      }
    })
  }

  def setAboutHandler(target: AnyRef, aboutHandler: Method) {
    Desktop.getDesktop.setAboutHandler(new AboutHandler {
      def handleAbout(e: AboutEvent) { aboutHandler.invoke(target) }
    })
  }
}
