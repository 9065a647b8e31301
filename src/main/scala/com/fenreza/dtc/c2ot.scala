package com.fenreza.dtc

import Types._

object c2ot {
  // value 0 is skipped, numbering starts at 1
  ipp(0x00)
  val c2otStreamRead   = ipp
  val c2otIndex        = ipp
  val c2otStreamEnd    = ipp
  val c2otInfo         = ipp
  /**
   * Reuses c2eOOB, which is 13, instead of continuing from c2otInfo, which is 4.
   */
  val c2otEnd          = c2e.c2eOOB
}
