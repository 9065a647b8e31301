/*
 * Prints messages to the console only when the wrapped JDK logger, named after a class's simple
 * name, allows INFO.
 */
package com.fenreza.ui.util

import java.util.logging.Level

class Logger(logger: java.util.logging.Logger) {

  /**
   * The by-name message is built only when INFO is loggable.
   */
  def info(m: => String) {

    if (logger.isLoggable(Level.INFO))
      println(m)
  }
}
 
object Logger {

  def apply(obj: AnyRef) = new Logger(
    java.util.logging.Logger.getLogger(obj.getClass.getSimpleName)
  )
}
