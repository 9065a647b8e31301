package com.fenreza.ui.util.processmonitor

/**
 * Holds one trimmed, non-blank stderr line. Stdout lines use ProcessOutput.
 */
case class ProcessError(line: String) extends ProcessEvent
