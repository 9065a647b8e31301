/*
 * DeviceEvent wrapping one Density; two instances are equal when their Density values are equal.
 */
package com.fenreza.ui.event

import com.fenreza.ui.domain.Density

case class DensitySelect(value: Density) extends DeviceEvent
