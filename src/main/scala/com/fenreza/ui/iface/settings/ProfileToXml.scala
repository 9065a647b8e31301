/*
 * Exposes the serializer for a single profile as a function returning one element.
 */
package com.fenreza.ui.iface.settings

import scala.xml.Elem

import com.fenreza.ui.params.ImageProfile

private[settings] class ProfileToXml extends (ImageProfile => Elem) {
  def apply(profile: ImageProfile) = ImageProfilePersistence.toXML(profile)
}
