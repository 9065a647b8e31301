/*
 * Marks a format as Unknown, with no flags and zero modified sectors.
 */
package com.fenreza.ui.domain

case class FormatUnknown(override val name: String) extends Format(name,
  TrackResults.Unknown, Set.empty, 0)
