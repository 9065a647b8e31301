/*
 * DeviceEvent holding one Boolean flag, compared by value like other case classes.
 */
package com.fenreza.ui.event

case class Stream(on: Boolean) extends DeviceEvent
