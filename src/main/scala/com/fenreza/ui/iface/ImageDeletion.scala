/*
 * Removes existing image files or directories that would clash with a new image name. Each profile
 * builds its path under the image-path preference, falling back to the current directory, and only
 * entries that exist are kept. `execute` handles them one at a time, asking before each deletion,
 * and stops at the first refusal or failure.
 */
package com.fenreza.ui.iface

import java.io.File

import com.fenreza.ui.events.in.Name
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.util.{Preferences, ResourceBundle}

import scala.swing.Dialog.Result
import scala.swing.{Component, Dialog}

class ImageDeletion(component: Component, prefs: Preferences, showError: String => Unit) {

  private lazy val bundle = ResourceBundle.fetch("main")

  def isRequired(name: Name, formats: List[ImageProfile]): Boolean =
    filesExisting(name, formats).nonEmpty

  def execute(name: Name, formats: List[ImageProfile]): Boolean = {
    var failed = false
    // The list is rebuilt on every pass so a deleted entry drops out. The method returns true only
    // when nothing remains.
    while (filesExisting(name, formats).nonEmpty && !failed) {
      val file    = filesExisting(name, formats).head
      val msg     = bundle("deletion.path-exists").format(file.getName)
      val result  = Dialog.showConfirmation(component, msg)
      val deleted = result == Result.Yes && deletePath(file)
      if (result == Result.Yes && !deleted) {
        showError(bundle("deletion.could-not-delete").format(file))
      }
      failed = !deleted
    }
    !failed
  }

  private def filesExisting(name: Name, formats: Seq[ImageProfile]) = {
    val path = prefs("image-path") getOrElse "."
    formats.flatMap { profile =>
      profile.filename(path, name).map { filename =>
        val descriptor = profile.imageType.descriptor
        val file       = new File(filename.value)
        // For directory-type images the target is the parent folder of the file, so the whole
        // folder is removed.
        if (!descriptor.directory) file
        else new File(file.getParent)
      }
    }.filter(_.exists())
  }

  private def deletePath(file: File): Boolean = {
    if (!file.exists()) return true

    if (file.isDirectory) {
      // Any subdirectory blocks deletion, so only plain files are removed before the directory
      // itself.
      if (file.listFiles.exists(_.isDirectory)) return false
      file.listFiles foreach { child =>
        println(s"Deleting: $child")
        if (!child.delete()) {
          return false
        }
      }
    }

    println(s"Deleting: $file")
    file.delete()
  }
}
