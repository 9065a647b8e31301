/*
 * Builds the advanced settings form and keeps it in step with stored preferences. The persistence
 * object converts between an Advanced value and two preference stores: the max-track values go to
 * the Calibration store and everything else to the general one. During construction the stored
 * values become the default, then the fields and their verifiers are set up and the form is
 * initialised. The edit method writes an Advanced into the fields as text, and current reads the
 * fields back, parsing the integers and the parameter text. As a result, save writes whatever the
 * form holds at the moment it is called.
 */
package com.fenreza.ui.iface.settings

import com.fenreza.ui.PreferencesKey
import com.fenreza.ui.iface.Calibration
import com.fenreza.ui.iface.util.{Form, InputVerifiers}
import com.fenreza.ui.params.ParamMarshalling
import com.fenreza.ui.util.{Preferences, ResourceBundle}

class AdvancedSettings extends Form[Advanced] { panel =>
  /**
   * As an object it is initialised on first use; default is its first caller, and by then prefs
   * and prefsCalibration are already set.
   */
  object persistence {
    /** Save this panel's current selections */
    final def save(): Unit = {
      val current = panel.current
      prefs.update("retries", current.retries)
      prefs.update("revolutions", current.revolutions)
      // Each drive's track zero position is split into two keys, one per side; None for the drive
      // gives None for both sides.
      prefs.update(trackZeroSideKey(0, 0), current.zeroTrackPosDrive0.map(_.side0))
      prefs.update(trackZeroSideKey(0, 1), current.zeroTrackPosDrive0.map(_.side1))
      prefs.update(trackZeroSideKey(1, 0), current.zeroTrackPosDrive1.map(_.side0))
      prefs.update(trackZeroSideKey(1, 1), current.zeroTrackPosDrive1.map(_.side1))
      prefsCalibration.update("calibration.max-track_0", current.maxTrackDrive0)
      prefsCalibration.update("calibration.max-track_1", current.maxTrackDrive1)
      // Parameters are kept as the single text from ParamMarshalling.format and are read back with
      // ParamMarshalling.parse in load.
      prefs.update("global-params", ParamMarshalling.format(current.globalParams))
    }

    /** Load saved selections */
    final def load(): Advanced = {
      Advanced(
        retries = loadInt("retries"),
        revolutions = loadInt("revolutions"),
        zeroTrackPosDrive0 = loadTrackZero(0),
        zeroTrackPosDrive1 = loadTrackZero(1),
        maxTrackDrive0 = loadMaxTrack("calibration.max-track_0"),
        maxTrackDrive1 = loadMaxTrack("calibration.max-track_1"),
        globalParams = ParamMarshalling.parse(prefs("global-params")).map(_.toGlobal)
      )
    }

    // A track zero position is only used when both sides of the drive are stored
    private def loadTrackZero(driveId: Int): Option[DriveTrackZeroPosition] = {
      // Both side keys must be present; if only one is stored the drive gets None, so the get
      // calls below never meet an empty Option.
      val allDefined = Seq(0, 1).map(side => prefs(trackZeroSideKey(driveId, side))).forall(_.isDefined)
      if (allDefined)
        Some(DriveTrackZeroPosition(loadInt(trackZeroSideKey(driveId, 0)).get, loadInt(trackZeroSideKey(driveId, 1)).get))
      else None
    }

    /**
     * For example, drive 1 side 0 gives drive-track-zero-pos-drive1-side0; save and load must
     * build keys the same way.
     */
    def trackZeroSideKey(driveId: Int, side: Int): String = s"drive-track-zero-pos-drive$driveId-side$side"

    private def loadMaxTrack(key: String): Option[Int] = prefsCalibration(key).map(_.toInt)

    /**
     * A missing key gives None; a stored value that is not an integer makes toInt throw
     * NumberFormatException.
     */
    private def loadInt(key: String): Option[Int] = prefs(key).map(_.toInt)
  }

  private val bundle = ResourceBundle.fetch("settings-advanced")
  private val prefs = Preferences(PreferencesKey.getClass)
  private val prefsCalibration = Preferences(classOf[Calibration])

  /**
   * Must come after prefs and prefsCalibration, because load reads them and class-body vals
   * initialise in order.
   */
  override val default: Advanced = persistence.load()

  private def sideText(sideId: String) = s"${bundle("side")} $sideId"
  private def driveText(driveId: String) = s"${bundle("drive")} $driveId"

  /**
   * Replaces the form contents with what is currently stored, dropping unsaved edits.
   */
  final def reload(): Unit = edit(persistence.load())

  /**
   * The symbols here are the names that get, edit and current use to look up fields; each track
   * zero field holds a pair of strings, one per side.
   */
  override final val fields: Array[Field] = {
    Array(
        StringDefaultField('retries, bundle("retries"), bundle("default"), hint = "5"),
        StringDefaultField('revolutions, bundle("revolutions"), bundle("default"), hint = "5"),

        // Physical track zero position
        Heading('trackZero, bundle("physical-track-zero-position")),
        DoubleStringDefaultField('trackZeroPosDrive0,
          driveText("0"),
          (sideText("0/A"), sideText("1/B")),
          ("0", "-8"),
          ("0", "0")),
        DoubleStringDefaultField('trackZeroPosDrive1,
          driveText("1"),
          (sideText("0/A"), sideText("1/B")),
          ("0", "-8"),
          ("0", "0")),

        // Calibration override
        Heading('calibrationOverride, bundle("calibration-override")),
        SubHeading('calibrationOverrideWarning, bundle("calibration-override-warning")),
        StringDefaultField('maxTrackDrive0, bundle("max-track-drive0"), bundle("not-calibrated"), hint = "81"),
        StringDefaultField('maxTrackDrive1, bundle("max-track-drive1"), bundle("not-calibrated"), hint = "81"),

        // DTC
        Heading('dtc, bundle("dtc")),
        StringField('globalParams, bundle("global-params"))
    )
  }

  // Runs after fields is built because get looks fields up there; these verifiers check the text
  // that current later converts with toInt.
  get('retries).verifier(InputVerifiers.IntegerNonNegativeVerifier)
  get('revolutions).verifier(InputVerifiers.IntegerNonNegativeVerifier)
  get('trackZeroPosDrive0).verifier(InputVerifiers.IntegerVerifier)
  get('trackZeroPosDrive1).verifier(InputVerifiers.IntegerVerifier)
  get('maxTrackDrive0).verifier(InputVerifiers.IntegerVerifier)
  get('maxTrackDrive1).verifier(InputVerifiers.IntegerVerifier)
  get('globalParams).verifier(InputVerifiers.ParamsVerifier)

  init()

  edit(Some(current))

  override final def edit(adv: Advanced): Unit = {
    // Fields are filled inside batchUpdate; a track zero position becomes a (side0, side1) pair,
    // and each integer becomes its decimal text.
    batchUpdate {
      get('retries).set(adv.retries.map(_.toString))
      get('revolutions).set(adv.revolutions.map(_.toString))
      get('trackZeroPosDrive0).set(adv.zeroTrackPosDrive0.map(p => (p.side0, p.side1)))
      get('trackZeroPosDrive1).set(adv.zeroTrackPosDrive1.map(p => (p.side0, p.side1)))
      get('maxTrackDrive0).set(adv.maxTrackDrive0.map(_.toString))
      get('maxTrackDrive1).set(adv.maxTrackDrive1.map(_.toString))
      // Global parameters are always set as Some text, even when the sequence is empty.
      get('globalParams).set(Some(ParamMarshalling.format(adv.globalParams)))
    }
  }

  override final def current: Advanced = {
    // Each value is cast to the shape edit gave its field: Option of String, or Option of a string
    // pair for track zero.
    val retries = get('retries).value.asInstanceOf[Option[String]].map(_.toInt)
    val revolutions = get('revolutions).value.asInstanceOf[Option[String]].map(_.toInt)
    val drive0 = get('trackZeroPosDrive0).value.asInstanceOf[Option[(String, String)]]
    val drive1 = get('trackZeroPosDrive1).value.asInstanceOf[Option[(String, String)]]
    val maxTrack0 = get('maxTrackDrive0).value.asInstanceOf[Option[String]].map(_.toInt)
    val maxTrack1 = get('maxTrackDrive1).value.asInstanceOf[Option[String]].map(_.toInt)
    val params = get('globalParams).value.toString
    // A track zero pair is converted side by side, e.g. ("0", "-8") becomes
    // DriveTrackZeroPosition(0, -8); parameters go through parse and toGlobal, as in load.
    Advanced(
      retries,
      revolutions,
      drive0.map(t => DriveTrackZeroPosition(t._1.toInt, t._2.toInt)),
      drive1.map(t => DriveTrackZeroPosition(t._1.toInt, t._2.toInt)),
      maxTrack0,
      maxTrack1,
      ParamMarshalling.parse(params).map(_.toGlobal)
    )
  }
}
