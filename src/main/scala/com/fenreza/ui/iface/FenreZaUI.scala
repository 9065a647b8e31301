/*
 * Builds the main Swing window: a track grid, an info panel with Track, histogram and scatter
 * tabs, a control strip, a status bar and menus, and turns user actions into calls on the Host. A
 * start goes through doStartStop, which picks a drive from the stored "drive" preference, runs
 * calibration or image deletion first when they are needed, and then calls host.begin; a stop
 * calls host.end and resets the indicators. Events from the host arrive in act, which passes them
 * to the process, update, showStatus and showError methods that drive the LEDs, counter, track
 * grid, plots and summary. The Start/Stop button label records whether a user run is active, and
 * the red error LED records whether an error is already shown, so both widgets also serve as
 * shared state.
 */
package com.fenreza.ui.iface

import java.io.File
import java.awt
import java.awt.event.{FocusEvent, FocusListener}
import javax.{swing => js}
import scala.{swing => s}
import scala.language.reflectiveCalls

import com.fenreza.ui.Host
import com.fenreza.ui.iface.util._
import com.fenreza.ui.iface.component._
import com.fenreza.ui.domain._
import com.fenreza.ui.event
import com.fenreza.ui.events.in.Name
import com.fenreza.ui.event.{out => outevents}
import com.fenreza.ui.iface.events._
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.util.{OperatingSystem => OS}
import com.fenreza.ui.util.{MacAdapter, Preferences, ResourceBundle}
import com.fenreza.ui.iface.settings.SettingsDialog
import com.fenreza.ui.iface.swing._
import com.fenreza.ui.{PreferencesKey => PK}

//=========================================================
// UI
//=========================================================

class FenreZaUI(host: Host) extends PositionedFrame("main", true, false, false)
                                with SwingReactor[event.InEvent] { ui =>

  /**
   * Shown in the about panel as "UI v1.8" and passed to licenseWarning.check together with the DTC
   * version text.
   */
  private val version = "v1.8"
  /**
   * Used as the maximum size in the control layout so those components can grow without limit.
   */
  private val max: Short = Short.MaxValue
  private val default = js.GroupLayout.DEFAULT_SIZE
  /**
   * Pixel spacing for the outer border and panel gaps; the outer panel's vertical gap is gap / 2,
   * which is 2.
   */
  private val gap = 4

  private val bundle     = ResourceBundle.fetch("main")
  private val menuBundle = ResourceBundle.fetch("menu")
  /**
   * Lazy, so the errors bundle is loaded only when an error or abnormal end is first reported.
   */
  private lazy val errorBundle = ResourceBundle.fetch("errors")

  /**
   * Class-level preferences node keyed by PK's class; it holds the density-line and
   * track-zero-position entries read below.
   */
  private lazy val prefs = Preferences(PK.getClass)

  /**
   * Empty until a VersionEvent sets it to "DTC " plus the reported version; its text is what
   * licenseWarning.check receives.
   */
  private lazy val versionDTC = new s.Label

  private lazy val counter  = new TrackSideCounter
  /**
   * The three LEDs share this one group, passed as an Option.
   */
  private lazy val ledGroup = Some(new LEDGroup)
  private lazy val motor    = new LED(awt.Color.BLUE,  bundle("led.motor"),  ledGroup)
  private lazy val stream   = new LED(awt.Color.GREEN, bundle("led.stream"), ledGroup)
  private lazy val error    = new LED(awt.Color.RED,   bundle("led.error"),  ledGroup)

  /**
   * Pair of basic and advanced track views; the basic one is the Track tab's page, and both are
   * handed to trackState.
   */
  private lazy val trackData = (new TrackDataBasic, new TrackDataAdvanced)

  /**
   * Starts out holding the hint text; updateStartEnabled and the focus listener treat that hint as
   * an empty name.
   */
  private lazy val enterName = new s.TextField(bundle("control.enter-name"))

  // image output selection
  private lazy val outputs = new MultiCombo[ImageProfile](
    bundle("control.select-outputs"),
    "outputs"
  )

  private lazy val status = new s.Label(bundle("status.ready"))

  /**
   * Disabled until updateStartEnabled sees a name and at least one output; its label is also read
   * by doStartStop and isUserTask as the run state.
   */
  private lazy val startStop = new s.Button(bundle("control.start")) {
    enabled = false
  }

  private lazy val licenseWarning = new LicenseWarning

  private lazy val streamPlot = new StreamPlot

  private lazy val summary = new Summary

  /**
   * Closing calls onHide instead of disposing, and onHide is set after the layout to report the
   * scatter component hidden to streamPlot.
   */
  private lazy val scatterWindow = new PositionedFrame("scatter") {
    override def closeOperation() = onHide()
    title = bundle("scatter.title")
    contents = streamPlot.scatterWindowComponent
  }

  private lazy val settings = new SettingsDialog(ui) {
    // The dialog publishes UpdateImageProfiles, which is routed to process so the outputs combo
    // and Start button follow the new profiles.
    reactions += { case e: UpdateImageProfiles => process(e) }
  }

  private lazy val tracks = new Tracks(84) {
    // Track clicks and range selections in the grid feed focus and ranged.
    reactions += {
      case TrackFocused(trk)   => focus(trk)
      case TrackRanged(range) => ranged(range)
    }
  }

  private lazy val calibration = new Calibration(host, showStatus)

  /**
   * Lazy because it needs contents.head, the frame's root panel, which exists only after contents
   * is assigned further down.
   */
  private lazy val deletion: ImageDeletion = new ImageDeletion(contents.head,
                                                               prefs,
                                                               showError)

  /**
   * Built eagerly from both trackData panels; productIterator yields the tuple's elements in
   * order, basic then advanced, which forces the lazy pair.
   */
  private val trackState = new TrackState(trackData.productIterator
                                                   .toSeq
                                                   .map(_.asInstanceOf[TrackData]): _*)

  //-------------------------------------------------------
  // UI layout
  //-------------------------------------------------------

  lazy val infoPanel = new s.GridPanel(1, 1) with ShadedPanel {
    // Logo and version card shown in the 'logo slot until processStarted switches the card panel
    // to 'info.
    lazy val about = new s.BoxPanel(s.Orientation.Vertical) {
      opaque = false
      contents += s.Swing.VGlue
      contents += Icons.readAsLabel("logo.png")
      contents += new s.Label("UI " + version) {
        border = s.Swing.EmptyBorder(15, 0, 0, 0)
      }
      contents += versionDTC
      contents += s.Swing.VGlue
      contents.foreach(_.peer.setAlignmentX(0.5f))
    }
    // tabs
    import ui.{streamPlot => plot}
    lazy val tabs: s.TabbedPane = new s.TabbedPane {
      // The plots get the gradient as a function, so they fetch the current gradient image each
      // time they need it.
      plot.histogram.setGradientHandle(() => gradientImage)
      plot.scatter.setGradientHandle(() => gradientImage)
      val (basic, advanced) = trackData
      peer.setTabPlacement(s.Alignment.Bottom.id)
      pages += new s.TabbedPane.Page(bundle("infotab.track"),
                                     new s.GridPanel(1, 1) {
                            opaque = false
                            border = s.Swing.EmptyBorder(15, 0, 0, 0)
                            contents += basic
                          })
      pages += new s.TabbedPane.Page(bundle("infotab.histogram"),
                                     plot.histogramComponent)
      pages += new s.TabbedPane.Page(bundle("infotab.scatter"),
                                     plot.scatterComponent)
      selection.reactions += {
        case s.event.SelectionChanged(tabs) =>
          // densityComponent is never a page of these tabs, so every tab change reports it hidden.
          val visible = Seq(plot.histogramComponent,
                            plot.scatterComponent,
                            plot.densityComponent)
          val current = selection.page.content
          // Every plot component that is not the selected page is reported hidden. If the Track
          // page is selected, all of them are, and the basic panel is passed to shown.
          val hidden  = visible.filterNot(_ == current)
          hidden.foreach(plot.hidden); plot.shown(current)
      }
      plot.histogram; plot.scatter
    }
    // Holds the about card and the tabs card; processStarted flips it to the tabs when a user run
    // begins.
    lazy val info = new CardPanel {
      opaque = false
      add(about, 'logo)
      add(tabs,  'info)
    }
    border = new FunkyBorder(bundle("section.info"))
    contents += info
  }

  title = "FenreZa"
  iconImage = Icons.readAsImage("disk.png")

  menuBar = new s.MenuBar {
    contents += new s.Menu(menuBundle("menu-file")) {
      contents += new s.MenuItem(s.Action(menuBundle("settings")) {
        settings.peer.setVisible(true)
      })
      // On macOS quitting goes through the system quit handler, so no Exit item is added to the
      // File menu.
      if (OS.isMac) MacAdapter.installQuitHandler(shutdown())
      else contents += new s.MenuItem(s.Action(menuBundle("exit")) {
        shutdown()
      })
    }
    contents += new s.Menu(menuBundle("menu-view")) {
      contents += new s.MenuItem(s.Action(menuBundle("scatter")) {
        // Toggling visibility fires the window's onShow and onHide hooks, which start and stop the
        // scatter plot's updates.
        scatterWindow.visible = !scatterWindow.visible
      })
    }
    contents += new s.Menu(menuBundle("menu-drive")) {
      // This local prefs shadows the class-level one, so the drive choice and density item below
      // use the node obtained for this menu's class.
      val prefs = Preferences(getClass)
      val calibrateItem = new s.MenuItem(s.Action(menuBundle("calibrate")) {
        // drive(false) yields None for stream and script sources, so calibration runs only for
        // physical drives, with applyResults set to true.
        drive(false).foreach(calibrate(_, true))
      })
      val drive0 = new s.RadioMenuItem("") {
        action = s.Action(menuBundle("drive0")) {
          calibrateItem.enabled = true
          prefs("drive") = "0"
        }
      }
      val drive1 = new s.RadioMenuItem("") {
        action = s.Action(menuBundle("drive1")) {
          calibrateItem.enabled = true
          prefs("drive") = "1"
        }
      }
      val stream = new s.RadioMenuItem("") {
        action = s.Action(menuBundle("stream-file")) {
          calibrateItem.enabled = false
          prefs("drive") = "stream"
        }
      }
      val script = new s.RadioMenuItem("") {
        action = s.Action(menuBundle("script")) {
          calibrateItem.enabled = false
          prefs("drive") = "script"
        }
      }
      val densityLine = new s.CheckMenuItem("") {
        action = s.Action(menuBundle("density-line-low")) {
          DensityLineState.update(this)
        }
      }
      val driveSelectGroup = new s.ButtonGroup(drive0, drive1, stream, script)
      contents ++= driveSelectGroup.buttons
      contents += new s.Separator
      contents += calibrateItem
      contents += new s.Separator
      contents += densityLine
      // Restores the stored choice: for example, "stream" selects the stream item and disables
      // Calibrate, and an absent value selects drive 0 and stores "0".
      prefs("drive") match {
        case Some("0") =>
          calibrateItem.enabled = true
          drive0.selected = true
        case Some("1") =>
          calibrateItem.enabled = true
          drive1.selected = true
        case Some("stream") =>
          calibrateItem.enabled = false
          stream.selected = true
        case Some("script") =>
          calibrateItem.enabled = false
          script.selected = true
        // An unrecognised stored value selects no item and leaves Calibrate in its default enabled
        // state.
        case Some(_) =>
        case None => // no selection yet: default to the first drive
          calibrateItem.enabled = true
          drive0.selected = true
          prefs("drive") = "0"
      }
      // Reads the density-line setting from the class-level prefs and sets the check state and
      // label from it.
      DensityLineState.restore(densityLine)
    }
    contents += new s.Menu(menuBundle("menu-help")) {
      if (OS.isMac) MacAdapter.installAboutHandler {
        new About(ui) { visible = true }
      }
      else contents += new s.MenuItem(s.Action(menuBundle("about")) {
        new About(ui) { visible = true }
      })
    }
  }

  contents = new s.BorderPanel {
    border = s.Swing.EmptyBorder(gap, gap, gap, gap)
    layoutManager.setVgap(gap / 2)
    add(new s.BorderPanel {
      layoutManager.setVgap(gap)
      add(new s.BoxPanel(s.Orientation.Horizontal) {
        tracks.preferredSize = new awt.Dimension(200, 200)
        contents += new s.GridPanel(1, 1) with ShadedPanel {
          border = new FunkyBorder(bundle("section.tracks"))
          contents += tracks
        }
        contents += s.Swing.HStrut(gap)
        contents += infoPanel
      }, s.BorderPanel.Position.Center)
      add(new GroupPanel with ShadedPanel {
        border = new FunkyBorder(bundle("section.control"), 0.18)
        autoCreateGaps = true
        autoCreateContainerGaps = true
        preferredSize = new awt.Dimension(570, 100)
        // The outputs combo is told its parent panel before it is placed in the layout.
        outputs.parent = this
        // Horizontal layout: the counter has preferred width 90, the LED column minimum 65 and
        // preferred 70, the name and outputs column minimum 50 and preferred 250, and the button
        // takes its natural width.
        horizontal(sequential(
          new GroupPanel.ComponentSized(counter, 0, 90, max),
          new GroupPanel.PreferredGap(js.LayoutStyle.ComponentPlacement.UNRELATED),
          parallel(new GroupPanel.ComponentSized(motor, 65, 70, max),
                   new GroupPanel.ComponentSized(stream, 65, 70, max),
                   new GroupPanel.ComponentSized(error, 65, 70, max)),
          parallel(new GroupPanel.ComponentSized(enterName, 50, 250, max),
                   new GroupPanel.ComponentSized(outputs, 50, 250, max)),
          startStop))
        // Vertical layout: the LEDs stack, the name field sits above the outputs combo, and the
        // button stretches to the full strip height.
        vertical(parallel(
          counter,
          sequential(motor, stream, error),
          sequential(enterName, outputs),
          new GroupPanel.ComponentSized(startStop, 0, default, max)))
        listenTo(enterName)
        listenTo(enterName.caret)
        listenTo(outputs)
        listenTo(startStop)
        reactions += {
          // Every caret move and edit in the name field re-checks whether Start may be enabled.
          case s.event.CaretUpdate(`enterName`)    => updateStartEnabled
          case s.event.EditDone(`enterName`)       => updateStartEnabled
          case s.event.SelectionChanged(`outputs`) => updateStartEnabled
          case s.event.ButtonClicked(`startStop`)  => doStartStop()
        }
        // show the name hint while the field is empty and unfocused
        enterName.peer.addFocusListener(new FocusListener {
          // The hint is restored only when the field was left empty, and cleared on focus only
          // when the text still equals the hint.
          def focusLost(e: FocusEvent): Unit =
            if (enterName.peer.getText == "")
              enterName.text = bundle("control.enter-name")
          def focusGained(e: FocusEvent): Unit =
            if (enterName.peer.getText == bundle("control.enter-name"))
              enterName.text = ""
        })
      }, s.BorderPanel.Position.South)
    }, s.BorderPanel.Position.Center)
    add(new s.BoxPanel(s.Orientation.Horizontal) with ShadedPanel {
      border = new FunkyBorder
      preferredSize = new awt.Dimension(0, 18)
      contents += status
    }, s.BorderPanel.Position.South)
  }

  centerOnScreen()
  AntiAliasing.onForAllText()
  js.JFrame.setDefaultLookAndFeelDecorated(true)
  // These hooks are assigned before restore is called, so they are already in place when the saved
  // window state is applied.
  scatterWindow.onShow = () => streamPlot.shown(scatterWindow.contents.head)
  scatterWindow.onHide = () => streamPlot.hidden(scatterWindow.contents.head)
  scatterWindow.restore(true)
  reactions += {
    // Closing the main window runs the full shutdown sequence, which exits the process.
    case _: s.event.WindowClosing => shutdown()
  }

  // Tab moves through name, outputs combo, Start/Stop, tracks and the info tabs, in that order.
  peer.setFocusTraversalPolicyProvider(true)
  peer.setFocusTraversalPolicy(new SeqFocusTraversalPolicy(IndexedSeq(enterName.peer,
                                                                      outputs.combo.peer,
                                                                      startStop.peer,
                                                                      tracks.peer,
                                                                      infoPanel.tabs.peer)))

  /**
   * Updated by Side and TrackPosition events from the device and reset to side 0, position 0 when
   * a user run starts.
   */
  private var currentTrack: Track = new Track(0, 0)
  /**
   * Set by range selection in the track grid; None means no limit, and doStart passes its start
   * and end as the optional min and max.
   */
  private var trackRange: Option[Range] = None

  def formats = outputs.items

  /**
   * Checks if tasks required for process start are required and, if so,
   * executes them.
   *
   * @param drv Drive selection
   * @param name Image name
   * @param fmts Image formats
   * @return false if a prerequisite task is executed, otherwise true
   */
  private def isPrerequisitesSatisfied(drv: Drive, name: Name, fmts: List[ImageProfile]):
  // Calibration is checked first: if the drive needs it, calibration starts and the result is
  // false, so the run does not begin; otherwise a required deletion runs and its result decides.
  Boolean = {
    if (calibration.required(drv)) {
      calibrate(drv, false)
      false
    } else if (deletion.isRequired(name, fmts)) {
      deletion.execute(name, fmts)
    }
    else true
  }

  private def calibrate(drv: Drive, applyResults: Boolean): Unit = {
    // The label turns to Stop, so isUserTask counts calibration as a user task and the next click
    // ends it.
    startStop.text = bundle("control.stop")
    calibration(drv, applyResults)
  }

  // stream and script sources ask for a file only when prompted
  private def drive(prompt: Boolean) = {
    // Reads the "drive" preference; a missing value throws, and a cancelled file chooser gives
    // None, which makes doStartStop do nothing.
    Preferences(getClass)("drive") match {
      case Some("0") => Some(PhysicalDrive(0))
      case Some("1") => Some(PhysicalDrive(1))
      case Some("stream") =>
        if (prompt) {
          new FileChooser(ui, bundle("control.open-stream"), true).open()
            .flatMap(fetchVirtualPath)
            .map(VirtualDrive)
        } else None
      case Some("script") =>
        if (prompt) {
          new FileChooser(ui, bundle("control.open-script"), false).open()
            .map(_.getPath)
            .map(ScriptDrive)
        } else None
      case None => throw new IllegalStateException("Unknown drive selection")
      case _ => None
    }
  }

  // derives the stream file prefix from the first .raw file in the directory
  private def fetchVirtualPath(f: File): Option[String] =
    // Takes the first name ending in .raw and drops its last eight characters, so disk_a1234.raw
    // becomes the path of disk_a inside f; with no .raw file the result is None.
    f.list.find(_.endsWith(".raw"))
     .map(x => new File(f, x.dropRight(8)).getAbsolutePath)

  private def doStart(name: Name, formats: List[ImageProfile], drive: Drive): Unit = {
    streamPlot.begin(name, drive, formats)
    // With no range selected both bounds are None and the host reads without track limits.
    val min = trackRange.map(_.start)
    val max = trackRange.map(_.end)
    val calibratedTrack = calibration.getMaxTrack(drive)
    host.begin(name, drive, min, max, calibratedTrack, DensityLineState.get, formats)
  }

  private def doStartStop() = {
    val start = bundle("control.start")
    val stop  = bundle("control.stop")

    // The button label decides the branch, so the label must always match whether a run is active.
    if (startStop.peer.getText == start) {
      drive(true).foreach { drv =>
        val name = Name(enterName.peer.getText)
        if (isPrerequisitesSatisfied(drv, name, formats)) {
          startStop.text = stop
          doStart(name, formats, drv)
        }
      }
    } else {
      // Stopping resets the error LED, blanks the counter code, clears the current track's working
      // mark and shows the ready status.
      startStop.text = start
      host.end
      streamPlot.end
      error.on = false
      counter.code("   ")
      tracks.working(currentTrack, false)
      showStatus(bundle("status.ready"))
    }
  }

  /**
   * Windows are disposed before the host shuts down, and the process waits one second before
   * exiting with status 0.
   */
  private def shutdown(): Unit = {
    scatterWindow.dispose
    ui.dispose
    host.shutdown
    Thread.sleep(1000)
    sys.exit(0)
  }

  private def updateStartEnabled = {
    // Enabled only when the name is non-empty, differs from the hint text and at least one output
    // profile is selected.
    startStop.enabled = !enterName.peer.getText.isEmpty &&
                        enterName.peer.getText != bundle("control.enter-name") &&
                        outputs.items.nonEmpty
  }

  //-------------------------------------------------------
  // Process event handling
  //-------------------------------------------------------

  def act() = loop {
    // Each message from the host is matched here; TrackInfo values that match no earlier case are
    // dropped, and anything unmatched is printed to standard error.
    react {
      // internal events
      case outevents.HostStartedEvent => processStarted()
      case outevents.HostFinishedEvent(ok) => processFinished(ok)
      // out events
      case e: outevents.ImageDescriptorsEvent => process(e)
      case e: event.DeviceEvent => process(e)
      case outevents.TrackDataEvent(track, info: TrackInfoFull) => update(track, info)
      case outevents.TrackDataEvent(_, _: TrackInfo) =>
      case outevents.TrackDataEvent(track, re: ReadError) => update(track, re)
      case outevents.StatusMessage(msg: String)  => showStatus(msg)
      case e: outevents.VersionEvent => process(e)
      case outevents.UnknownErrorEvent(msg: String) => showError(msg)
      case event.ExceptionEvent(msg: String) => showError(msg)
      case msg => Console.err.println("Unsupported: " + msg)
    }
  }

  /**
   * Only a user-started run resets the counter, error LED, track grid, track state and summary
   * sets, and switches the info panel to the tabs.
   */
  def processStarted() = if (isUserTask) {
    currentTrack = new Track(0, 0)
    counter.code("   ")
    error.on = false
    tracks.clear()
    trackState.clear()
    summary.tracks = Set()
    summary.tracksGood = Set()
    summary.tracksModified = Set()
    summary.tracksBad = Set()
    summary.tracksUnknown = Set()
    summary.estimate()
    infoPanel.info.show('info)
  }

  /**
   * A clean end plays the success sound, turns the motor LED off and resets the button; an
   * abnormal end is reported as an error; any other finish runs the license check.
   */
  def processFinished(ok: Boolean): Unit = if (isUserTask &&
                                               noPreviousErrors) {
    if (ok) {
      notifyUser(true)
      process(event.Motor(false))
      startStop.text = bundle("control.start")
    } else {
      showError(errorBundle("abnormal-process-end"))
    }
  } else { // check library only at idle
    licenseWarning.check(versionDTC.text, version)
  }

  private def isUserTask = startStop.peer.getText == bundle("control.stop")

  /**
   * Incoming descriptors first initialise the settings dialog, and the outputs combo is then
   * filled from the dialog's profiles.
   */
  def process(e: outevents.ImageDescriptorsEvent): Unit = {
    settings.init(e.items)
    outputs.init(settings.profiles)
  }

  def process(e: UpdateImageProfiles) = {
    outputs.init(e.profiles)
    updateStartEnabled
  }

  def process(e: event.DeviceEvent): Unit = e match {
    case event.DensitySelect(_) =>
    case event.MinTrack(_) =>
    // The track grid gets one more entry than the reported maximum: MaxTrack(79) gives 80 tracks,
    // numbered from 0.
    case event.MaxTrack(num) => tracks.init(num + 1)
    case event.TrackPosition(num) =>
      val side = currentTrack.side
      val logicalPosition = drive(false) match {
        // For physical drives the stored zero position for that drive and side is subtracted:
        // position 5 with zero position 2 shows as 3; negative results are ignored.
        case Some(drive: PhysicalDrive) => // shift by the stored track zero position of this drive side
          val zeroPos = prefs("drive-track-zero-pos-drive" + drive.id + "-side" + side)
                          .getOrElse("0").toInt
          num - zeroPos
        case _ => num
      }
      if (logicalPosition >= 0) {
        currentTrack = currentTrack.copy(position = logicalPosition)
        counter.track = logicalPosition
      }
    case event.Side(num) =>
      currentTrack = currentTrack.copy(side = num)
      counter.side = (if (num == 0) '0' else '1')
    case event.Motor(state) => motor.on = state
    case event.Stream(state) =>
      tracks.working(currentTrack, state)
      stream.on = state
      // When streaming stops, the current track's grid state is cleared.
      if (!state) tracks.state(currentTrack, None, None)
    case event.DeviceError(error) =>
      // Each hardware error is mapped to its key in the errors bundle before being shown.
      showError(errorBundle(error match {
        case HardwareErrors.DeviceNotFound => "device-not-found"
        case HardwareErrors.DriveNotFound => "drive-not-found"
        case HardwareErrors.DeviceDisconnectTimeout => "device-disconnect-timeout"
        case HardwareErrors.ModeCommandFailed => "mode-command-failed"
        case HardwareErrors.StatusCommandFailed => "status-command-failed"
        case HardwareErrors.FenreZaInUse => "fenreza-in-use"
        case HardwareErrors.USBEndpointNotFound => "usb-endpoint-not-found"
      }))
    case event.CalibrationMaxTrack(maxTrack) =>
      // The calibrated maximum track is stored only if no error has been shown in the meantime.
      if (noPreviousErrors) {
        drive(false).foreach(calibration.complete(_, maxTrack))
        updateStartEnabled
      }
    case _ =>
  }

  def process(e: outevents.VersionEvent) = {
    versionDTC.text = "DTC " + e.dtcVersion
  }

  /**
   * A track picked in the grid selects it in the plot and track views, moves the counter and shows
   * that track's status.
   */
  def focus(trk: Track) = {
    streamPlot.select(trk)
    trackState.selected(trk)
    counter.track = trk
    showStatus(trk)
  }

  def ranged(range: Option[Range]) = {
    trackRange = range
  }

  def update(track: Track, info: TrackInfoFull) = {
    streamPlot.select(track)
    counter.track = track
    // The grid shows the track's best format and protection, and a successful read clears the
    // error LED.
    tracks.state(track, info.formats.best, info.protection)
    trackState.info(track, info)
    summary.update(info)
    showStatus(track)
    error.on = false
  }

  def update(track: Track, re: ReadError) = {
    streamPlot.select(track)
    counter.track = track
    tracks.state(track)
    trackState.error(track, re)
    // A read error adds the track to both the bad set and the full set of the summary.
    summary.tracksBad = summary.tracksBad + track
    summary.tracks = summary.tracks + track
    showStatus(track)
  }

  /**
   * Also passed to Calibration as its status callback.
   */
  def showStatus(message: String) = status.text = Some(message)
                                                    .getOrElse(summary.text)
  def showError(message: String) = {
    // The first error plays the error sound, lights the LED, shows "Err" and a prefixed message;
    // later ones are appended as ". message" until the LED is cleared.
    if (noPreviousErrors) {
      notifyUser(false)
      error.on = true
      counter.code("Err")
      showStatus(errorBundle("error-prefix") + " " + message)
    } else status.text += (". " + message)
  }

  private def showStatus(track: Track) = {
    // The status line for a track combines the summary with that track's stored state.
    status.text = summary.text(track, trackState(track))
  }

  /**
   * The red LED doubles as the error flag; a stop, a new user run and a successful track read
   * clear it.
   */
  private def noPreviousErrors = error.on == false

  private def notifyUser(okay: Boolean): Unit = {
    val file = if (okay) "xc_ok.wav" else "xc_err.wav"
    Sounds.play(file)
  }

  private object DensityLineState {
    def restore(densityLine: s.CheckMenuItem) = {
      // Only the stored value "high" selects the item; a missing or other value means low.
      val select = prefs("density-line") == Some("high")
      densityLine.selected = select
      densityLine.text = menuBundle("density-line-" + (if (select) "high" else "low"))
    }
    def update(densityLine: s.CheckMenuItem) = {
      val select = densityLine.selected
      prefs("density-line") = (if (select) "high" else "low")
      densityLine.text = menuBundle("density-line-" + (if (select) "high" else "low"))
    }
    /**
     * Maps the stored setting to the density line sent to host.begin, with low for anything but
     * "high".
     */
    def get = {
      prefs("density-line") match {
        case Some("high") => DensityLineHigh
        case _ => DensityLineLow
      }
    }
  }
}
