/*
 * DeviceEvent holding one Int num; instances with equal num compare equal.
 */
package com.fenreza.ui.event

case class TrackPosition(num: Int) extends DeviceEvent
