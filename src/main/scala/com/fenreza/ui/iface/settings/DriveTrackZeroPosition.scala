/*
 * Holds one drive's track zero position as one integer for side 0 and one for side 1.
 */
package com.fenreza.ui.iface.settings

case class DriveTrackZeroPosition(side0: Int, side1: Int)
