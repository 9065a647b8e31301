/*
 * DeviceEvent carrying one Int num, with no range check when it is constructed.
 */
package com.fenreza.ui.event

case class Side(num: Int) extends DeviceEvent
