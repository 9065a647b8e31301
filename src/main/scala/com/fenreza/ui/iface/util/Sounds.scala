package com.fenreza.ui.iface.util

import java.util.concurrent._

object Sounds {
  /**
   * One worker thread, so submitted tasks run one at a time, in order.
   */
  val playThread = Executors.newSingleThreadExecutor()

  /**
   * Plays /sound/<file> on the play thread.
   */
  def play(file: String): Unit = playThread.submit(new SoundRunnable(file))
}
