/*
 * Filters and combines the incoming event stream before it reaches the consumer. Data pieces for
 * the current track are merged into one Info record, and once both metric sets are present a full
 * track event is sent. Read errors that come after the stream files run out are held back. Image
 * descriptors are collected over the whole run and sent together when the run finishes.
 * HostStartedEvent resets all of this state, so it must come first in each run.
 */
package com.fenreza.ui.dtc.parser

import com.fenreza.ui.domain._
import com.fenreza.ui.domain.ReadErrors.{OpenStreamFileFailed, ReadOperationFailed}
import com.fenreza.ui.dtc.domainobjects.{MetricSet1, MetricSet2}
import com.fenreza.ui.event.out._
import com.fenreza.ui.event._
import com.fenreza.ui.util.Reactor

import scala.collection.mutable

object Interpreter {

  def metrics(data1: MetricSet1, data2: MetricSet2) =
    Metrics(
      data1.fluxRev,
      data1.drift,
      data1.transfer,
      data1.rpm,
      data2.base,
      data2.bands)

  def isUnsupported(e: InEvent) = e match {
    case Status | _: Descriptor | _: MinTrack => true
    case _ => false
  }
}

class Interpreter(consumer: Reactor[InEvent]) extends Reactor[InEvent] {
  import Interpreter._

  private case class Info(track: Track, metric1: MetricSet1, metric2: MetricSet2,
      formats: Formats, protection: Option[Protection])

  private var info: Option[Info] = None

  private val imageTypes = mutable.LinkedHashSet[ImageDescriptor]()
  private var endOfStreamFiles = false

  var writeFormatSection = false
  private lazy val unknown = Formats(Seq(FormatUnknown("Unknown")))

  /** Synthesizes higher level events and messages from lower level ones */
  def process(track: Track, re: ReadError) {
    // An open failure at track position 80 or above marks the end of the stream files and is not
    // forwarded. After that, ReadOperationFailed errors are dropped until processStarted clears
    // the flag.
    if (re == OpenStreamFileFailed && track.position >= 80) {
      endOfStreamFiles = true
    } else if (re == ReadOperationFailed && endOfStreamFiles) {
      // Read failures after the last stream file are ignored
    } else {
      consumer ! TrackDataEvent(track, re)
    }
  }

  /** Synthesizes higher level events and messages from lower level ones */
  def process(track: Track, data: Any) {
    // Any change of track throws away the partial info, so all pieces for a track must arrive
    // together. Returning to an earlier track starts that track again from empty.
    if (info.isEmpty || track != info.get.track) {
      info = Some(Info(track, null, null, Formats(Nil), None))
    }

    // Only these four payload types are matched; any other data raises a MatchError.
    info = Some(data match {
      case data: MetricSet1 => info.get.copy(metric1 = data)
      case data: MetricSet2 => info.get.copy(metric2 = data)
      case data: Format     => info.get.copy(formats = info.get.formats.put(data))
      case data: Protection => info.get.copy(protection = Some(data))
    })

    // An event is sent for every piece once both metrics are set. For example, a Format that
    // arrives after both metrics sends another event with the larger format list. An empty format
    // list is reported as the unknown placeholder.
    if (info.get.metric1 != null && info.get.metric2 != null) {
      consumer ! TrackDataEvent(track,

        // Track metrics not completely read yet
        if (info.get.metric1 == null) TrackInfoBasic(info.get.track)
        else if (info.get.metric2 == null) TrackInfoBasic(info.get.track)

        // Unsupported format
        else if (info.get.formats != null && Nil == info.get.formats.formats)
          TrackInfoFull(info.get.track, metrics(info.get.metric1, info.get.metric2), unknown, info.get.protection)
        else TrackInfoFull(info.get.track, metrics(info.get.metric1, info.get.metric2), info.get.formats, info.get.protection)
      )
    }
  }

  /**
   * Accumulates image descriptors of all tracks, so they can be sent in a single message when
   * all tracks have been read.
   */
  def process(e: ImageDescriptorsEvent) {
    // Once WriteFormatsSection has been received, descriptors are no longer collected. The set
    // keeps insertion order and drops duplicates.
    if (!writeFormatSection) {
      imageTypes ++= e.items
    }
  }

  def processStarted() {
    imageTypes.clear()
    info = None
    endOfStreamFiles = false
    writeFormatSection = false
    consumer ! HostStartedEvent
  }

  def processFinished(ok: Boolean) {
    if (imageTypes.nonEmpty) consumer ! ImageDescriptorsEvent(imageTypes.toList)
    consumer ! HostFinishedEvent(ok)
  }

  def act() {
    loop {
      react {

        // --- Metrics ------------------------------------------------------------------------

        case TrackDataEvent(track:Track, re:ReadError) => process(track, re)
        // This case comes after the ReadError case, so errors always go to the error overload.
        case TrackDataEvent(track:Track, data:AnyRef)  => process(track, data)

        // --- Formats ------------------------------------------------------------------------

        case e: ImageDescriptorsEvent => process(e)

        // --- General ------------------------------------------------------------------------

        case HostStartedEvent  => processStarted()
        case e:HostFinishedEvent => processFinished(e.ok)

        case WriteFormatsSection  => writeFormatSection = true

        // --- Miscellaneous ------------------------------------------------------------------

        // Track position 0xffff is dropped
        case TrackPosition(0xffff) => // drop

        // Ignored messages
        case IgnoredEvent(_)       => // drop

        // Messages not supported
        case e:InEvent if isUnsupported(e) => // drop

        // Anything not matched above is passed on unchanged.
        case e:InEvent => consumer ! e
      }
    }
  }
}
