/*
 * Identifies a disk track by logical position and side, with a physical position that may differ
 * from the logical one.
 */
package com.fenreza.ui.domain

case class Track(position: Int, physical: Int, side: Int) {
  def this(position: Int, side: Int) = this(position, position, side)
  /**
   * For example, Track(3, 5, 0) prints "3[5].0" and Track(3, 3, 0) prints "3.0".
   */
  override def toString(): String = s"${position}${if (physical != position) s"[${physical}]" else ""}.${side}"
  /**
   * Physical position is ignored, so Track(3, 5, 0) equals Track(3, 3, 0).
   */
  override def equals(obj: Any) = obj match {
    case t: Track => (t.position == position) && (t.side == side)
    case _        => false
  }
  /**
   * Uses only side and position, which keeps it consistent with equals.
   */
  override def hashCode: Int = 101 * side + position
}
