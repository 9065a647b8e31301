package com.fenreza.dtc

/**
 * Shared tuning constants; the trailing comments give each value's meaning.
 */
object DTCSys_h {

  val MAX_RPMDIFF   = 1.0 /* maximum allowable | RPM - pRaw->rpm | */

  val DEF_BANDRANGE = 200 /* default bandwidth range (%) */

  val MAX_CELLSCAN  = 20E-6 /* maximum deviation to scan for 8|16 byte offset */

  val DEF_EVENCELL  = (3) /* minimum number of (good) EVEN cells before PLL phase-lock */
}
