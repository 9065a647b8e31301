package com.fenreza.ui.iface.util

import scala.actors.{IScheduler, SchedulerAdapter}
import scala.swing.Swing
import com.fenreza.ui.util.Reactor

/**
 * A convenient abstraction of Swing reactions.
 */
trait SwingReactor[T] extends Reactor[T] {
  /**
   * Runs every reaction on the Swing event thread.
   */
  override val scheduler: IScheduler = new SchedulerAdapter {
    def execute(fun: => Unit): Unit = Swing.onEDT(fun)
  }
}
