/*
 * Base class for a track outcome that carries an integer priority.
 */
package com.fenreza.ui.domain

class TrackResult(val priority: Int)
