/*
 * Checks that the reactor returned by ReactorBegin passes an event sent to it on to the consumer
 * it was given.
 */
package com.fenreza.ui.util

import com.fenreza.ui.Collector
import com.fenreza.ui.event.out.UnknownEvent
import org.junit.Assert._
import org.junit.Test

class ReactorBeginTest {
  @Test def theReactorItGivesHandlesEvents(): Unit = {
    val consumer = new Collector
    new ReactorBegin(consumer)() ! UnknownEvent("line")
    assertEquals(UnknownEvent("line"), consumer.next(2))
  }
}
