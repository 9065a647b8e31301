package com.fenreza.dtc

import Types._

/**
 * Numbers codes from 8 with ipp, and c2eNop1 also gets 8, so c2eNop2 is 9 and c2eOOB is 13.
 */
object c2e {
  val c2eValue         = ipp(0x08)
  val c2eNop1          = ipp(c2eValue)
  val c2eNop2          = ipp
  val c2eNop3          = ipp
  val c2eOverflow16    = ipp
  val c2eValue16       = ipp
  val c2eOOB           = ipp
  val c2eSample        = ipp
}
