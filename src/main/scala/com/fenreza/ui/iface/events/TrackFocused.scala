/*
 * A Swing event that carries the track that gained focus.
 */
package com.fenreza.ui.iface.events

import com.fenreza.ui.domain.Track

import scala.swing.event.Event

case class TrackFocused(track: Track) extends Event
