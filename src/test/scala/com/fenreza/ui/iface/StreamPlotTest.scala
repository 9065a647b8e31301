/*
 * Presses R on the histogram of a StreamPlot that was begun with no stream files and then had a
 * track selected. The test asserts nothing, so it passes as long as publishing the key event
 * throws no exception.
 */
package com.fenreza.ui.iface

import java.awt.event.KeyEvent

import scala.swing.event.{Key, KeyPressed}

import com.fenreza.ui.domain.{PhysicalDrive, Track}
import com.fenreza.ui.events.in.Name
import com.fenreza.ui.iface.swing.KeyEvents
import org.junit.Test

class StreamPlotTest {
  @Test def rOnATrackOfARunWithoutStreamFilesDecodesNothing(): Unit = {
    val plot = new StreamPlot
    plot.begin(Name("mine"), PhysicalDrive(0), Seq())
    plot.select(new Track(2, 0))
    val r = new KeyEvent(plot.histogram.peer, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_R, 'r')
    KeyEvents.publisher.publish(KeyPressed(plot.histogram, Key.R, 0, Key.Location.Standard)(r))
  }
}
