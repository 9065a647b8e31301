/*
 * Sent by ExitSignal; ok means the exit status was zero.
 */
package com.fenreza.ui.util.processmonitor

case class ProcessFinished(ok: Boolean) extends ProcessEvent
