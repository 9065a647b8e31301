/*
 * Track information that holds only the track, with no metrics or formats.
 */
package com.fenreza.ui.domain

case class TrackInfoBasic(track: Track) extends TrackInfo
