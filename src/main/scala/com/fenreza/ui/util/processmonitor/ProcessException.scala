package com.fenreza.ui.util.processmonitor

/**
 * Reports an exception from starting the process or reading its output.
 */
case class ProcessException(e: Exception) extends ProcessEvent
