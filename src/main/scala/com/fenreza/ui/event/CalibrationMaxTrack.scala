/*
 * Immutable DeviceEvent carrying one Int, matched and compared by value.
 */
package com.fenreza.ui.event

case class CalibrationMaxTrack(value: Int) extends DeviceEvent
