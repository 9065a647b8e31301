/*
 * Tests DelayedWorker's delay and its replacement of pending work, TextFader's stop, and where
 * GraphicsText.drawStringCenterVert draws. It waits on the AWT event thread wherever work is
 * handed to that thread.
 */
package com.fenreza.ui.iface.util

import java.awt.{Color, EventQueue}
import java.awt.image.BufferedImage
import java.util.concurrent.ConcurrentLinkedQueue

import scala.collection.JavaConverters._

import org.junit.Assert._
import org.junit.Test

class UtilTest {
  /** Waits until the event thread has run what was passed to it before this call. */
  private def afterEventThread(msecs: Long) = {
    Thread.sleep(msecs)
    // invokeAndWait with an empty task returns only after the events queued before it have run.
    EventQueue.invokeAndWait(new Runnable { def run() = () })
  }

  @Test def delayedWorkerWaitsTheGivenDelay(): Unit = {
    val ran = new ConcurrentLinkedQueue[String]
    new DelayedWorker().submitWithDelay(2000) { ran.add("work") }
    afterEventThread(500)
    // 500 ms is well short of the 2000 ms delay, so the work must not have run yet.
    assertTrue(ran.isEmpty)
  }

  @Test def delayedWorkerRunsOnlyTheLatestPendingWork(): Unit = {
    val (worker, ran) = (new DelayedWorker, new ConcurrentLinkedQueue[String])
    worker.submitWithDelay(100) { ran.add("first") }
    // This second submission arrives inside the first one's delay, and only "second" ever runs.
    worker.submitWithDelay(100) { ran.add("second") }
    afterEventThread(500)
    assertEquals(List("second"), ran.asScala.toList)
  }

  @Test def textFaderStopsBeforeAnyFade(): Unit = {
    val repaints = new ConcurrentLinkedQueue[String]
    new TextFader(() => repaints.add("repaint")).stop()
    // Stopping the fader causes exactly one repaint.
    assertEquals(1, repaints.size)
  }

  @Test def drawStringCenterVertDrawsWithinTheBoxAtY(): Unit = {
    val image = new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.setClip(0, 0, 100, 200)
    g.setColor(Color.WHITE)
    GraphicsText.drawStringCenterVert(g, "Motor", 0f, 100f, 40)
    // The image starts black, so any non-black pixel is ink; with y 100 and height 40, all ink
    // must lie in rows 100 to 139.
    val inked = for (y <- 0 until 200; x <- 0 until 100 if image.getRGB(x, y) != Color.BLACK.getRGB) yield y
    assertTrue(inked.nonEmpty && inked.forall(y => y >= 100 && y < 140))
  }
}
