package com.fenreza.ui.domain

/**
 * Unlike Good and Bad, carries no track or sector counts.
 */
case class FormatMismatch(name: String, flags: Set[Flag], modifiedSectors: Int)
  extends Format(name, TrackResults.Mismatch, flags, modifiedSectors)
