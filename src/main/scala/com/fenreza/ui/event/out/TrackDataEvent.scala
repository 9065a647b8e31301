/*
 * TrackEvent pairing a Track with an untyped payload of type Any.
 */
package com.fenreza.ui.event.out

import com.fenreza.ui.domain.Track

case class TrackDataEvent(track: Track, data: Any) extends TrackEvent
