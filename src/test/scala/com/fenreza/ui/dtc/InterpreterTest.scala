/*
 * Drives an Interpreter that has a Collector as its consumer, and checks which events it forwards,
 * holds back or drops. When a marker sent after the input comes back first, nothing was forwarded
 * before it, because the collector receives events in the order they were sent.
 */
package com.fenreza.ui.dtc

import com.fenreza.ui.Collector
import com.fenreza.ui.domain._
import com.fenreza.ui.domain.ReadErrors._
import com.fenreza.ui.dtc.domainobjects.{MetricSet1, MetricSet2}
import com.fenreza.ui.dtc.parser.Interpreter
import com.fenreza.ui.event.WriteFormatsSection
import com.fenreza.ui.event.out._
import org.junit.Assert._
import org.junit.Test

class InterpreterTest {
  private val consumer = new Collector
  private val interpreter = new Interpreter(consumer.begin)
  // JUnit makes a new instance per test, so each test starts a fresh interpreter and collector.
  interpreter.begin
  private val marker = UnknownEvent("marker")
  private val t = Track(4, 4, 0)
  private val m1 = MetricSet1(45000, 1.5f, 500000, 300f)
  private val m2 = MetricSet2(Base(2f, 99f), Bands(Seq(Band("4.00", true))))

  @Test def metricsArePairedBeforeATrackIsReported(): Unit = {
    // A first metric set on its own is held back, so the marker comes out first.
    interpreter ! TrackDataEvent(t, m1)
    interpreter ! marker
    assertEquals(marker, consumer.next())
    interpreter ! TrackDataEvent(t, m2)
    val metrics = Interpreter.metrics(m1, m2)
    // Once both sets arrive, the full info goes out with their combined metrics and an Unknown
    // format, since no format has arrived yet.
    assertEquals(TrackDataEvent(t, TrackInfoFull(t, metrics, Formats(Seq(FormatUnknown("Unknown"))), None)), consumer.next())
    val good = FormatGood("AmigaDOS", 4, 11, Set(), 0)
    interpreter ! TrackDataEvent(t, good)
    // A later format for the same track resends the full info with that format in place of
    // Unknown.
    assertEquals(TrackDataEvent(t, TrackInfoFull(t, metrics, Formats(Seq(good)), None)), consumer.next())
    // a new track starts over
    interpreter ! TrackDataEvent(Track(5, 5, 0), m2)
    interpreter ! marker
    // m2 alone for track 5 is held back too, since track 4's m1 does not pair with it.
    assertEquals(marker, consumer.next())
  }

  @Test def missingStreamFilesFromTrack80EndTheFiles(): Unit = {
    interpreter ! TrackDataEvent(Track(10, 10, 0), OpenStreamFileFailed)
    // An open failure before track 80 is passed on unchanged.
    assertEquals(TrackDataEvent(Track(10, 10, 0), OpenStreamFileFailed), consumer.next())
    interpreter ! TrackDataEvent(Track(80, 80, 0), OpenStreamFileFailed)
    interpreter ! TrackDataEvent(Track(80, 80, 0), ReadOperationFailed)
    interpreter ! marker
    // From track 80 on, both the open failure and the read failure are swallowed.
    assertEquals(marker, consumer.next())
  }

  @Test def descriptorsAfterTheWriteSectionAreDropped(): Unit = {
    val read = ImageDescriptor("5", "AmigaDOS sector image", "Amiga")
    interpreter ! HostStartedEvent
    interpreter ! ImageDescriptorsEvent(Seq(read))
    interpreter ! IgnoredEvent("Image types supported:")
    interpreter ! WriteFormatsSection
    interpreter ! ImageDescriptorsEvent(Seq(ImageDescriptor("1", "Other image")))
    interpreter ! HostFinishedEvent(true)
    // The ignored line, the section marker and the descriptors after it are dropped; only the
    // first descriptors pass on.
    assertEquals(Seq(HostStartedEvent, ImageDescriptorsEvent(Seq(read)), HostFinishedEvent(true)), consumer.untilFinished())
  }
}
