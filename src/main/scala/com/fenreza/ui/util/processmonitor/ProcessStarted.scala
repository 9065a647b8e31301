/*
 * Carries the launched command, its arguments joined by single spaces.
 */
package com.fenreza.ui.util.processmonitor

case class ProcessStarted(command: String) extends ProcessEvent
