/*
 * Turns a stored XML string into image profiles using a SAX parser that refuses DOCTYPEs, and
 * resolves each profile's descriptor code against the given descriptors.
 */
package com.fenreza.ui.iface.settings

import javax.xml.parsers.SAXParserFactory

import scala.xml.XML

import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.params.ImageProfile

private[settings] class LoadProfiles(descriptors: Seq[ImageDescriptor]) extends (String => Seq[ImageProfile]) {
  def apply(xml: String) = {
    // DOCTYPE declarations are refused so no external entities get resolved
    val factory = SAXParserFactory.newInstance()
    factory.setNamespaceAware(false)
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
    // A malformed string or one with a DOCTYPE makes loadString throw, and nothing here catches
    // it.
    ImageProfilePersistence.parse(XML.withSAXParser(factory.newSAXParser()).loadString(xml), descriptors)
  }
}
