/*
 * Marker type shared by the hardware fault cases in HardwareErrors.
 */
package com.fenreza.ui.domain

trait HardwareError
