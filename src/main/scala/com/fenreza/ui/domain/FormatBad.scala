package com.fenreza.ui.domain

/**
 * Adds a bad count alongside sectors; trackLogical stays private.
 */
case class FormatBad(name: String, private val trackLogical: Int, sectors: Int, bad: Int,
  flags: Set[Flag], modifiedSectors: Int)
  extends Format(name, TrackResults.Bad, flags, modifiedSectors)
