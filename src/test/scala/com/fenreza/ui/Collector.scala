package com.fenreza.ui

import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import com.fenreza.ui.event.InEvent
import com.fenreza.ui.event.out.HostFinishedEvent
import com.fenreza.ui.util.Reactor

/** Test helper: a consumer that queues every event it receives. */
class Collector extends Reactor[InEvent] {
  private val queue = new LinkedBlockingQueue[InEvent]()

  def act() = loop { react { case e: InEvent => queue.put(e) } }

  def next(seconds: Int = 10): InEvent = {
    val e = queue.poll(seconds, TimeUnit.SECONDS)
    if (e == null) throw new AssertionError("no event within " + seconds + " s")
    e
  }

  /** All events up to and including the run's end. */
  def untilFinished(seconds: Int = 30): Seq[InEvent] = {
    val events = Seq.newBuilder[InEvent]
    var e: InEvent = null
    do { e = next(seconds); events += e } while (!e.isInstanceOf[HostFinishedEvent])
    events.result()
  }
}
