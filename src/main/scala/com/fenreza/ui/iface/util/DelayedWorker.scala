/*
 * Debounces work: each submit cancels any pending task and reschedules, so only the last call
 * within the delay runs, later on the Swing event thread.
 */
package com.fenreza.ui.iface.util

import java.awt.EventQueue
import java.util.TimerTask

class DelayedWorker {

  private[this] val timer = new java.util.Timer("cancel-timer", true)
  @volatile private[this] var task: Option[TimerTask] = None

  def submitWithDelay(msecs: Long)(work: => Unit) = {
    task foreach { _.cancel() }
    task = Some(new TimerTask() {
      override def run = {
        EventQueue.invokeLater(new Runnable() { def run() = work })
        task = None
      }
    })
    timer.schedule(task.get, msecs)
  }
}
