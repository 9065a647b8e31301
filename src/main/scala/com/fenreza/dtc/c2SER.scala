/*
 * Numbers three status constants 0, 1 and 2 through the shared ipp counter.
 */
package com.fenreza.dtc

import Types._

object c2SER {
  val c2SEROk                = ipp(0)
  val c2SERBuffer            = ipp
  val c2SERIndexTimeout      = ipp
}
