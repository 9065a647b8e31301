/*
 * A Swing event that carries an optional range, or None.
 */
package com.fenreza.ui.iface.events

import scala.swing.event.Event

case class TrackRanged(range: Option[Range]) extends Event
