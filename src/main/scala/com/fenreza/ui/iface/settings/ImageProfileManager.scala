package com.fenreza.ui.iface.settings

import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.params.ParamsImageLocal._
import com.fenreza.ui.params._
import com.fenreza.ui.util.ResourceBundle
import scala.swing.BorderPanel
import scala.swing.BorderPanel.Position.{Center, West}
import ImageProfileManager._

object ImageProfileManager {

  private def defaultExtension(d: ImageDescriptor) = d.code match {
    case "0" => "raw"
    case "1" => "draft"
    case "2" => "raw"
    case "5" => "adf"
    case "6" => "d64"
    case _ => "img"
  }
}

class ImageProfileManager(descriptors: Seq[ImageDescriptor]) extends BorderPanel {

  ResourceBundle.fetch("general")

  private val imageTypes = if (descriptors.isEmpty) {
      Seq(ImageType(ImageDescriptor("0", "FenreZa stream files", "", directory = true)))
    } else {
      descriptors.map(ImageType(_))
    }
  private val imageTypeDefault = imageTypes.head
  private val editor = new ImageProfileEditor(imageTypes, imageTypeDefault)

  private val defaultProfiles = descriptors map { descriptor =>
    ImageProfile(descriptor.name, ImageType(descriptor), defaultExtension(descriptor))
  }

  private val initial =
    ImageProfilePersistence.loadFromFile
      .orElse(ImageProfilePersistence.loadFromPrefs)
      .map(new LoadProfiles(descriptors))
      .getOrElse(defaultProfiles)

  private val selection = new ImageProfileSelection(editor, initial, initial.headOption, defaultProfiles)

  layout(selection) = West
  layout(editor) = Center

  def profiles: Seq[ImageProfile] = selection.profiles.elements

  def save() = {

    import ImageProfilePersistence._

    import scala.xml._

    selection.locked = selection.profiles.elements

    val xml = <image-profiles>{profiles.map(toXML)}</image-profiles>
    val printer = new PrettyPrinter(100, 2)
    saveToStorage(printer.format(xml))
  }

  def cancel() = {
    selection.profiles.set(selection.locked)
  }
}
