/*
 * Same shape as MaxTrack but a distinct type, so a pattern match never mixes them up.
 */
package com.fenreza.ui.event

case class MinTrack(value: Int) extends DeviceEvent
