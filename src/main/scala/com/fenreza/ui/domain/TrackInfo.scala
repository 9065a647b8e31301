package com.fenreza.ui.domain

/**
 * Common supertype for the information results gathered about a track.
 */
trait TrackInfo
