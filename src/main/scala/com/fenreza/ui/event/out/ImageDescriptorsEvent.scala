/*
 * InEvent holding image descriptors; toString prints each descriptor on its own indented line.
 */
package com.fenreza.ui.event.out

import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.event.InEvent

case class ImageDescriptorsEvent(items: Seq[ImageDescriptor]) extends InEvent {
  /**
   * For items a, b this yields "ImageDescriptorsEvent(\n  a\n  b\n)"; empty items leave one blank
   * indented line.
   */
  override def toString = items.mkString(getClass.getSimpleName + "(\n  ", "\n  ", "\n)")
}
