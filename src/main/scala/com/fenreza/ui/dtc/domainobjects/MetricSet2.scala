/*
 * Immutable record pairing a Base with a Bands; its equality delegates to theirs.
 */
package com.fenreza.ui.dtc.domainobjects

import com.fenreza.ui.domain.Bands
import com.fenreza.ui.domain.Base

case class MetricSet2(
  base: Base,
  bands: Bands)
