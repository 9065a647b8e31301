/*
 * Mutable pair of a cell position and a double rpm value.
 */
package com.fenreza.dtc

class CellIndex {
  var cellpos: Long = 0
  var rpm: Double = 0
}
