/*
 * Holds up to three nullable, mutable records and prints the first one that is set.
 */
package com.fenreza.dtc

final class C2OOBData {
  var read: C2OOBStreamRead = null
  var index: C2OOBDiskIndex = null
  var end: C2OOBStreamEnd = null

  /**
   * Checks read, then index, then end; returns an empty string when all three are null.
   */
  override def toString: String = {
    (if (read == null) (if (index == null) (if (end == null) "" else end) else index) else read).toString
  }
}
