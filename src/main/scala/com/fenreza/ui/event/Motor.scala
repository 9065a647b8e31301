/*
 * DeviceEvent with one Boolean flag, matchable as Motor(true) or Motor(false).
 */
package com.fenreza.ui.event

case class Motor(on: Boolean) extends DeviceEvent
