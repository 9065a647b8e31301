/*
 * Parses text as a Boolean, and only a case-insensitive "true" yields true.
 */
package com.fenreza.ui.util

final class BooleanParser extends (String => Boolean) { 
  override def apply(s: String) = s.toLowerCase() match {
    case "true" => true
    case _ => false
  }
}
