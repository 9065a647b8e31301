/*
 * Records a format whose track result is Bad, keeping its sector and bad counts alongside its
 * flags.
 */
package com.fenreza.ui.domain

case class FormatBad(override val name: String, private val trackLogical: Int, sectors: Int, bad: Int,
  override val flags: Set[Flag], override val modifiedSectors: Int)
  extends Format(name, TrackResults.Bad, flags, modifiedSectors)
