/*
 * Immutable value record holding two Int and two Float fields, with case-class equality, hashing
 * and copy.
 */
package com.fenreza.ui.dtc.domainobjects

case class MetricSet1(
  fluxRev: Int,
  drift: Float,
  transfer: Int,
  rpm: Float)
