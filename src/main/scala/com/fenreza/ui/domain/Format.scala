package com.fenreza.ui.domain

abstract class Format(val name: String, val result: TrackResult, val flags: Set[Flag], val modifiedSectors: Int) {
  def modified: Boolean = modifiedSectors > 0
  /**
   * The most severe flag: Serious before Warning before Info.
   */
  def firstFlag: Option[Flag] = flags.toSeq.sortBy(_.severity.order).headOption
}
