/*
 * Decodes a selected track's raw stream file on a background actor and shows the resulting cells
 * in histogram, density and scatter plot cards. begin sets the file pattern and rpm and opens a
 * new session, and end stops it. select, shown and hidden send decode requests for whichever cards
 * are visible. The R key changes the rpm and decodes the last track again. The actor thread reads
 * the shared `active` set and `sessionId`, which is why both are volatile.
 */
package com.fenreza.ui.iface

import java.io.File
import scala.swing.event.Key.{Modifier, R}
import scala.swing.event.KeyPressed
import com.fenreza.dtc.StreamDecoder
import com.fenreza.ui.domain.Drive
import com.fenreza.ui.domain.Track
import com.fenreza.ui.domain.VirtualDrive
import com.fenreza.ui.events.in.Name
import com.fenreza.ui.iface.component.Plotter
import com.fenreza.ui.iface.swing.KeyEvents
import com.fenreza.ui.iface.swing.MessagePanel
import com.fenreza.ui.iface.util.ShadedPanel
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.util.Reactor
import com.fenreza.ui.PreferencesKey
import com.fenreza.ui.iface.swing.CardPanel
import scala.swing.Swing
import scala.swing.Component
import com.fenreza.ui.util.Preferences

class StreamPlot {
  case class Value[T](value: T, changed: Boolean)
  class DecodeData(val path: File, val rpm: Value[Int])
  class StreamFile(pattern: String) {
    /**
     * The pattern takes the track position, then the side, so "track%02d.%d.raw" with position 5
     * and side 1 gives "track05.1.raw".
     */
    def path(track: Track): File = new File(pattern.format(track.position, track.side))
  }
  class StatusComponent(val plotter: Plotter) extends CardPanel {
    this.opaque = false
    add(new MessagePanel("No stream data available"), 'nodata)
    add(new MessagePanel(""), 'blank)
    add(plotter, 'stream)
    // A card stays on 'nodata until a decode with at least one valid cell switches it to 'stream.
    show('nodata)
  }
  class DecodingActor extends Reactor[DecodeData] {
    import Plotter._
    private[this] var lastSessionId = sessionId
    def act {
      while(true) {
        receive  {
          case data: DecodeData =>
            if (ready) {
              if (!active.isEmpty) {
                val cells = decoder.readAndDecode(data.path, data.rpm.value)
                // A single valid cell is enough to plot every buffer; with none, each active card
                // shows 'nodata instead.
                val valid = cells.exists(_.valid)
                val plotCells = cells.map(buffer =>
                  new Cells(buffer.min, buffer.max, data.rpm.value, buffer.data, buffer.revs.map(p => new Rev(p._1, p._2)))
                )
                active.foreach(c => {
                  if (valid) {
                    val plotter = c.plotter
                    // Plotter init and update run on the actor thread, and only the repaint and
                    // card switch are posted to the event thread.
                    plotCells.foreach(cs => { plotter.init(cs); plotter.update })
                    Swing.onEDT {
                      c.repaint
                      c.show('stream)
                    }
                  } else Swing.onEDT { c.show('nodata) }
                })
              }
            }
        }
      }
    }
    // With more requests queued, only handle this one if a new session has started since the last check
    def ready: Boolean = mailboxSize == 0 || {
      val changed = sessionId != lastSessionId
      // Recording the session means the first queued request after a session change passes, while
      // later ones are dropped until the mailbox drains. With two requests pending and the session
      // moved from 1 to 2, the first runs, the second is skipped and the last one runs.
      lastSessionId = sessionId
      changed
    }
  }

  private val sep = System.getProperty("file.separator")
  private var streamFile: Option[StreamFile] = None
  private val decodingActor = new DecodingActor
  private val decoder = new StreamDecoder
  @volatile private var sessionId = 0
  private var rpmOrig: Option[Int] = None
  private var rpmCurrent: Int = _
  val histogram = new Plotter(Plotter.Histogram)
  private val density = new Plotter(Plotter.Density)
  val scatter = new Plotter(Plotter.Scatter)
  val scatterWindow = new Plotter(Plotter.Scatter)
  val histogramComponent = new StatusComponent(histogram)
  val densityComponent = new StatusComponent(density)
  val scatterComponent = new StatusComponent(scatter)
  val scatterWindowComponent = new StatusComponent(scatterWindow) with ShadedPanel {
    scatterWindow.setGradientHandle(() => gradientImage)
  }
  /**
   * The set is replaced whole, never changed in place, so the actor thread sees a complete set.
   */
  @volatile private var active = Set[StatusComponent]()
  private var lastSelected: Option[Track] = None
  private var lastActive: Set[StatusComponent] = active
  KeyEvents.publisher.reactions += {
    case kp: KeyPressed if (kp.key == R) => adjustRPM(kp.modifiers == Modifier.Shift)
  }

  def begin(name: Name, drive: Drive, formats: Seq[ImageProfile]) {
    val path = drive match {
      case vd: VirtualDrive => Some(vd.path)
      case _ =>
        // A physical drive only gets a stream path when some format's descriptor code is "0"; the
        // folder comes from the image-path preference, or "." if it is unset.
        if (formats.exists(_.imageType.descriptor.code == "0"))
          Some(Preferences(PreferencesKey.getClass)("image-path").getOrElse(".") + sep + name.name + sep + "track")
        else None
    }
    streamFile = path.map(_ + "%02d.%d.raw").map(new StreamFile(_))
    // The first rpm found across the formats is used, and select falls back to 300 when there is
    // none.
    rpmOrig = formats.flatMap(_.rpm).map(_.value).headOption
    sessionId += 1
    decodingActor.begin
  }
  // Stop: no track of the stopped run is decoded any more, and the next run's first select decodes.
  def end() {
    streamFile = None
    lastSelected = None
  }
  def select(track: Track) {
    // Hiding a card empties lastActive, so the same track is decoded again once a card is shown.
    if (lastSelected.exists(_ == track) && lastActive == active) return
    lastSelected = Some(track); lastActive = active
    // Each new selection resets the rpm, so R adjustments don't carry over to the next track.
    rpmCurrent = rpmOrig.getOrElse(300)
    if (streamFile.exists(_.path(track).exists) && active.nonEmpty) decode(track, Value(rpmCurrent, false))
    else active.foreach(_.show('nodata))
  }
  private def decode(track: Track, rpm: Value[Int]) {
    streamFile.foreach(f => decodingActor ! new DecodeData(f.path(track), rpm))
  }
  def shown(c: Component): Unit =  {
    active = active ++ (c match {
      case c: StatusComponent => Some(c)
      case _ => None
    })
    // The active set has just changed, so the guard in select does not skip this call.
    lastSelected.foreach(select)
  }
  def hidden(c: Component) {
    active.find(_ == c).foreach(_.show('blank))
    active = active.filterNot(_ == c)
    lastActive = Set()
  }
  private def adjustRPM(down: Boolean) {
    // Steps of 5, never below 0; only Shift alone lowers it.
    rpmCurrent = (math.max(0, rpmCurrent + (if (down) -5 else 5)))
    // From 300, Shift+R decodes at 295 and is flagged as changed.
    if (lastSelected.isDefined) decode(lastSelected.get, Value(rpmCurrent, true))
  }
}
