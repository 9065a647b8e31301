package com.fenreza.ui.domain

/**
 * trackLogical is private but still counts in equality and copy.
 */
case class FormatGood(name: String, private val trackLogical: Int, sectors: Int,
  flags: Set[Flag], modifiedSectors: Int) extends Format(name, TrackResults.Good,
  flags, modifiedSectors)
