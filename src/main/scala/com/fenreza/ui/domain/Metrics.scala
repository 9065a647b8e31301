/*
 * Immutable record bundling two counts, two floats, a Base and Bands.
 */
package com.fenreza.ui.domain

/**
 * As a case class, equal field values mean equal instances.
 */
final case class Metrics(
  fluxReversals: Int,
  drift: Float,
  transferred: Int,
  rpm: Float,
  base: Base,
  bands: Bands)
