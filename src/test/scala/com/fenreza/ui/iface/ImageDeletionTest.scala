/*
 * Checks that ImageDeletion.isRequired is true only when an output that a given profile would
 * write already exists in the configured image folder. For the adf profile that output is
 * "disk.adf", and for the directory-type stream profile it is the folder "disk".
 */
package com.fenreza.ui.iface

import java.io.File
import java.nio.file.Files

import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.events.in.Name
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.params.ParamsImageLocal.ImageType
import com.fenreza.ui.util.Preferences
import org.junit.Assert._
import org.junit.Test

class ImageDeletionTest {
  @Test def existingImagesAndStreamFoldersRequireDeletion(): Unit = {
    val dir = Files.createTempDirectory("images").toFile
    // The test uses its own preferences node, which the finally block removes, so the user's real
    // settings never keep the temporary path.
    val node = java.util.prefs.Preferences.userRoot.node("fenreza-test-deletion")
    val prefs = new Preferences(node)
    prefs("image-path") = dir.getPath
    try {
      val deletion = new ImageDeletion(null, prefs, _ => ())
      val adf = ImageProfile("AmigaDOS", ImageType(ImageDescriptor("5", "AmigaDOS sector image")), "adf")
      val stream = ImageProfile("Stream", ImageType(ImageDescriptor("0", "FenreZa stream files", "", true)), "")
      // Nothing exists yet, so neither profile needs a deletion.
      assertFalse(deletion.isRequired(Name("disk"), List(adf, stream)))
      new File(dir, "disk").mkdir()
      // A folder named "disk" does not count as the adf profile's file.
      assertFalse(deletion.isRequired(Name("disk"), List(adf)))
      assertTrue(deletion.isRequired(Name("disk"), List(stream)))
      new File(dir, "disk.adf").createNewFile()
      assertTrue(deletion.isRequired(Name("disk"), List(adf)))
    } finally node.removeNode()
  }
}
