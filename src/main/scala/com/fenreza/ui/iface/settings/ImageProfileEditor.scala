/*
 * A settings form that edits image profiles: the fields array maps each profile attribute to a
 * text, combo or checkbox input, and verifiers are attached before init() is called. current()
 * reads every field back, casts its untyped value and rebuilds an ImageProfile, while edit()
 * pushes a profile's parts into the same fields inside one batchUpdate. The two methods mirror
 * each other, so a new attribute needs a field plus matching lines in both.
 */
package com.fenreza.ui.iface.settings

import com.fenreza.ui.iface.util.Form
import com.fenreza.ui.iface.util.InputVerifiers.{IntegerNonNegativeVerifier, ParamsVerifier, RegexVerifier}
import com.fenreza.ui.params.{ImageProfile, ParamMarshalling}
import com.fenreza.ui.params.ParamsImageLocal._
import com.fenreza.ui.util.ResourceBundle
import ParamMarshalling._

class ImageProfileEditor(
  imageTypes: Seq[ImageType], 
  imageTypeDefault: ImageType) 
extends Form[ImageProfile] {

  private val bundle = ResourceBundle.fetch("imageprofiles")
  val default = ImageProfile("", imageTypeDefault, "img")

  /**
   * Only the kind of each entry reaches the combo, so the 0 counts here never reach the form.
   */
  private val sectorCounts: List[SectorCount] = List(SectorCountAny, SectorCountExactly(0), SectorCountAtMost(0))

  /**
   * The Default fields yield Option values, which current() casts as such; the last argument is
   * the preset text, such as "83" for trackEnd.
   */
  override val fields: Array[Field] = Array(
    StringField(    'name,          bundle("name")),
    ComboField(     'imageType,     bundle("image-type"),       imageTypes, imageTypeDefault),
    StringField(    'extension,     bundle("extension")),
    StringDefaultField('trackStart,   bundle("track-start"),     bundle("track-start.at-least") + " 0", "0"),
    StringDefaultField('trackEnd,     bundle("track-end"),       bundle("track-end.at-most") + " 83", "83"),
    ComboDefaultField[SideMode]('sideMode,      bundle("side-mode"),        sideModes, sideModeDefault),
    ComboDefaultField[SectorSize]('sectorSize,    bundle("sector-size"),      sectorSizes, sectorSizeDefault),
    ComboStringDefaultField[SectorCountType]('sectorCount,   bundle("sector-count"),     sectorCounts.map(_.kind), (_ != SectorCountTypeAny), SectorCountTypeAny, "11"),
    ComboDefaultField[TrackDistance]('trackDist,    bundle("track-distance"),   trackDistances, trackDistDefault),
    StringDefaultField('rpm,          bundle("target-rpm"),       bundle("target-rpm.by-image-type"), "300"),   
    CheckboxField(  'flippyMode,    bundle("flippy-mode"),      false),
    StringField(    'otherLocal,    bundle("other-params-local")))

  // One or more ASCII letters or digits, so "img" passes while "" and "tar.gz" fail.
  get('extension).verifier(RegexVerifier("[0-9a-zA-Z]+"))
  // These integer verifiers back the bare str.toInt calls in current().
  get('trackStart).verifier(IntegerNonNegativeVerifier)
  get('trackEnd).verifier(IntegerNonNegativeVerifier)
  get('sectorCount).verifier(IntegerNonNegativeVerifier)
  get('rpm).verifier(IntegerNonNegativeVerifier)
  get('otherLocal).verifier(ParamsVerifier)

  init()

  def current() = {    
    // turns the (kind, text) pair of the sector count combo into a sector count
    def interpretSectorCount(value: Option[(SectorCountType, String)]) = value.map {
      // The text half matters only for Exactly and AtMost: (SectorCountTypeExactly, "11") gives
      // SectorCountExactly(11), while Any ignores it.
      case (typ, str) => typ match {
        case SectorCountTypeAny => SectorCountAny
        case SectorCountTypeExactly => SectorCountExactly(str.toInt)
        case SectorCountTypeAtMost => SectorCountAtMost(str.toInt)
      }
    }

    // Each parsed entry keeps only its param; edit() renders the list back to text with format.
    def interpretOtherParams(s: String) = parse(s).map(f => OtherParamLocal(f.param))

    // An Option field left unset stays None, and a ticked flippy box becomes Some(FlippyMode()).
    ImageProfile(
      name = get('name).value.asInstanceOf[String],
      imageType = get('imageType).value.asInstanceOf[ImageType],
      extension = get('extension).value.asInstanceOf[String],
      trackStart = get('trackStart).value.asInstanceOf[Option[String]].map(str => TrackStart(str.toInt)),
      trackEnd = get('trackEnd).value.asInstanceOf[Option[String]].map(str => TrackEnd(str.toInt)),
      sideMode = get('sideMode).value.asInstanceOf[Option[SideMode]],
      sectorSize = get('sectorSize).value.asInstanceOf[Option[SectorSize]],
      sectorCount = interpretSectorCount(get('sectorCount).value.asInstanceOf[Option[(SectorCountType,String)]]),
      trackDist = get('trackDist).value.asInstanceOf[Option[TrackDistance]],
      rpm = get('rpm).value.asInstanceOf[Option[String]].map(str => TargetRPM(str.toInt)),
      flippyMode = if (get('flippyMode).value.asInstanceOf[Boolean]) Some(FlippyMode()) else None,
      otherParams = interpretOtherParams(get('otherLocal).value.toString))
  }
  
  def edit(profile: ImageProfile) = {
    // All twelve fields are set inside one batchUpdate rather than as separate updates.
    batchUpdate {
      get('name).set(Some(profile.name))
      get('imageType).set(Some(profile.imageType))
      get('extension).set(Some(profile.extension))
      get('trackStart).set(profile.trackStart.map(_.n.toString))
      get('trackEnd).set(profile.trackEnd.map(_.n.toString))
      get('sideMode).set(profile.sideMode)
      get('sectorSize).set(profile.sectorSize)
      // Stored as a (kind, value) pair, the shape interpretSectorCount reads back.
      get('sectorCount).set(profile.sectorCount.map(sc => (sc.kind, sc.value)))
      get('trackDist).set(profile.trackDist)
      get('rpm).set(profile.rpm.map(_.value.toString))
      // Always Some, holding false when the profile has no flippy mode.
      get('flippyMode).set(Some(profile.flippyMode.isDefined))
      get('otherLocal).set(Some(format(profile.otherParams)))
    }
  }
  
}
