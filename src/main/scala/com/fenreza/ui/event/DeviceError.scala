package com.fenreza.ui.event

import com.fenreza.ui.domain.Density

/**
 * Case class, so equal error values give equal DeviceError events.
 */
case class DeviceError(error: Density) extends DeviceEvent
