/*
 * DeviceEvent carrying one Int, equal to any other MaxTrack with the same value.
 */
package com.fenreza.ui.event

case class MaxTrack(value: Int) extends DeviceEvent
