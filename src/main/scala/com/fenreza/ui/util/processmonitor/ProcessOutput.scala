/*
 * Wraps one trimmed, non-blank line from the process's standard output.
 */
package com.fenreza.ui.util.processmonitor

case class ProcessOutput(line: String) extends ProcessEvent
