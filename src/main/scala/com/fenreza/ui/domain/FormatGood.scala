/*
 * Records a format whose track result is Good, with its sector count, flags and modified-sector
 * count.
 */
package com.fenreza.ui.domain

case class FormatGood(override val name: String, private val trackLogical: Int, sectors: Int,
  override val flags: Set[Flag], override val modifiedSectors: Int) extends Format(name, TrackResults.Good,
  flags, modifiedSectors)
