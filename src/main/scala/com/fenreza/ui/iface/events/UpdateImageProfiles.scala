/*
 * A Swing event that delivers a sequence of image profiles to listeners.
 */
package com.fenreza.ui.iface.events

import com.fenreza.ui.params.ImageProfile

import scala.swing.event.Event

case class UpdateImageProfiles(profiles: Seq[ImageProfile]) extends Event
