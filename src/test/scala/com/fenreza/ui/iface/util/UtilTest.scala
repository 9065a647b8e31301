package com.fenreza.ui.iface.util

import java.awt.EventQueue
import java.util.concurrent.ConcurrentLinkedQueue

import scala.collection.JavaConverters._

import org.junit.Assert._
import org.junit.Test

class UtilTest {
  /** Waits until the event thread has run what was passed to it before this call. */
  private def afterEventThread(msecs: Long) = {
    Thread.sleep(msecs)
    EventQueue.invokeAndWait(new Runnable { def run() = () })
  }

  @Test def delayedWorkerWaitsTheGivenDelay(): Unit = {
    val ran = new ConcurrentLinkedQueue[String]
    new DelayedWorker().submitWithDelay(2000) { ran.add("work") }
    afterEventThread(500)
    assertTrue(ran.isEmpty)
  }

  @Test def delayedWorkerRunsOnlyTheLatestPendingWork(): Unit = {
    val (worker, ran) = (new DelayedWorker, new ConcurrentLinkedQueue[String])
    worker.submitWithDelay(100) { ran.add("first") }
    worker.submitWithDelay(100) { ran.add("second") }
    afterEventThread(500)
    assertEquals(List("second"), ran.asScala.toList)
  }

  @Test def textFaderStopsBeforeAnyFade(): Unit = {
    val repaints = new ConcurrentLinkedQueue[String]
    new TextFader(() => repaints.add("repaint")).stop()
    assertEquals(1, repaints.size)
  }
}
