/*
 * DeviceEvent wrapping one HardwareError, so errors can be matched like other DeviceEvents.
 */
package com.fenreza.ui.event

import com.fenreza.ui.domain.HardwareError

case class DeviceError(error: HardwareError) extends DeviceEvent
