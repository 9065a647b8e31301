/*
 * Sets the shared flag that matches each format's kind. A mismatch counts as bad, and any other
 * kind leaves all flags unchanged.
 */
package com.fenreza.ui.iface

import com.fenreza.ui.domain._

import scala.runtime.BooleanRef

class UpdateCounts(good: BooleanRef, bad: BooleanRef, unknown: BooleanRef) extends (Format => Unit) {
  def apply(f: Format) = f match {
    case f: FormatGood => good.elem = true
    case f: FormatBad => bad.elem = true
    case f: FormatMismatch => bad.elem = true
    case f: FormatUnknown => unknown.elem = true
    case _ =>
  }
}
