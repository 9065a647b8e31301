/*
 * Tests how DTC parameter words are parsed and formatted, and how an image profile builds its
 * output file name.
 */
package com.fenreza.ui

import java.io.File

import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.events.in.Name
import com.fenreza.ui.params.{ImageProfile, ParamMarshalling}
import com.fenreza.ui.params.ParamMarshalling.ParamFactory
import com.fenreza.ui.params.ParamsGlobal.OtherParamGlobal
import com.fenreza.ui.params.ParamsImageLocal.{Filename, ImageType, OtherParamLocal}
import org.junit.Assert._
import org.junit.Test

class ParamsTest {
  @Test def marshalling(): Unit = {
    // Parsing splits on runs of spaces and strips one leading dash, so "--x" gives factory text
    // "-x".
    assertEquals(Seq(ParamFactory("a1"), ParamFactory("t5"), ParamFactory("-x")), ParamMarshalling.parse("-a1  -t5 --x"))
    assertEquals(Seq(), ParamMarshalling.parse(None: Option[String]))
    assertEquals("-a1 -k2", ParamMarshalling.format(Seq(OtherParamGlobal("a1"), OtherParamLocal("k2"))))
    assertEquals("-a1", ParamFactory("a1").toGlobal.param)
  }

  @Test def filename(): Unit = {
    val dir = System.getProperty("java.io.tmpdir")
    def profile(ext: String, directory: Boolean) = ImageProfile("p", ImageType(ImageDescriptor("5", "x", "", directory)), ext)
    assertEquals(Some(Filename(new File(dir, "d.adf").getCanonicalPath)), profile("adf", false).filename(dir, Name("d")))
    // An empty extension adds no dot, giving just the disk name.
    assertEquals(Some(Filename(new File(dir, "d").getCanonicalPath)), profile("", false).filename(dir, Name("d")))
    // A directory type gives a folder named after the disk, with "track" as the prefix for each
    // track's file.
    assertEquals(Some(Filename(new File(dir, "d").getCanonicalPath + File.separator + "track")), profile("raw", true).filename(dir, Name("d")))
    // A null name gives None rather than a file name.
    assertEquals(None, profile("adf", false).filename(dir, null))
  }
}
