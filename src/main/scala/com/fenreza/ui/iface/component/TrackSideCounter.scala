/*
 * Drives a three-cell counter display showing a two-digit track and a side character, with the dot
 * at cell 2. Each setter stores its part and redraws everything.
 */
package com.fenreza.ui.iface.component

import com.fenreza.ui.domain.Track

class TrackSideCounter extends Counter(3) {
  private var trackText = "  "
  private var sideChar = ' '
  private val dot = 2

  final def track: String = trackText
  final def side: Char = sideChar

  final def track_=(track: Track) { track_=(track.position); side_=(track.side.toString.head) }

  final def track_=(track: Int) {
    // Pads 0 to 9 with a zero; only 0 to 99 give two characters, so 7 becomes "07" and 100 or -1
    // throws.
    val trackText = (if (track < 10) ("0") else "") + track
    if (trackText.size != 2)
      throw new IllegalArgumentException("Expected 2-digit track, not: " + trackText)
    this.trackText = trackText
    draw()
  }

  final def side_=(side: Char) {
    sideChar = side
    draw()
  }

  private def draw() = {
    code(trackText + sideChar, dot)
    repaint
  }

}
