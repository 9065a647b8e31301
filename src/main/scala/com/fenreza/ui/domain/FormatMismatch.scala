/*
 * Records a Mismatch result for a format, keeping only its flags and modified-sector count.
 */
package com.fenreza.ui.domain

case class FormatMismatch(override val name: String, override val flags: Set[Flag], override val modifiedSectors: Int)
  extends Format(name, TrackResults.Mismatch, flags, modifiedSectors)
