/*
 * Holds full details for one track: metrics, formats and optional protection.
 */
package com.fenreza.ui.domain

case class TrackInfoFull(track: Track,
                         metrics: Metrics,
                         formats: Formats,
                         protection: Option[Protection]) extends TrackInfo
