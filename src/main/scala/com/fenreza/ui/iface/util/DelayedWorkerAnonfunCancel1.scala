package com.fenreza.ui.iface.util

import java.util.TimerTask

final class DelayedWorkerAnonfunCancel1 extends scala.runtime.AbstractFunction1[TimerTask, Boolean] with Serializable {
  /**
   * False if the task already ran or was cancelled before.
   */
  def apply(task: TimerTask): Boolean = task.cancel()
}
