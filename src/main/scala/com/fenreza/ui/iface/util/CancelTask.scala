package com.fenreza.ui.iface.util

import java.util.TimerTask

final class CancelTask extends scala.runtime.AbstractFunction1[TimerTask, Boolean] with Serializable {
  /**
   * True only if this call stopped a run still pending.
   * False if the task already ran or was cancelled before.
   */
  def apply(task: TimerTask): Boolean = task.cancel()
}
