/*
 * Five singleton track results, each giving TrackResult its own number from one to five.
 */
package com.fenreza.ui.domain

object TrackResults {
  case object Good extends TrackResult(1)
  case object Bad extends TrackResult(2)
  case object Mismatch extends TrackResult(3)
  case object Unknown extends TrackResult(4)
  case object NotDumped extends TrackResult(5)
}
