package com.fenreza.ui.iface.util

import java.util.TimerTask

final class DelayedWorkerAnonfun1 extends scala.runtime.AbstractFunction1[TimerTask, Boolean] with Serializable {
  /**
   * True only if this call stopped a run still pending.
   */
  def apply(task: TimerTask): Boolean = task.cancel()
}
