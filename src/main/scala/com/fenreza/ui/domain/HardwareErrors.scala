/*
 * Holds the hardware faults as case objects, so callers can pattern match on them as HardwareError
 * values.
 */
package com.fenreza.ui.domain

object HardwareErrors {
  case object DeviceNotFound extends HardwareError
  case object USBEndpointNotFound extends HardwareError
  case object DriveNotFound extends HardwareError
  case object DeviceDisconnectTimeout extends HardwareError
  case object ModeCommandFailed extends HardwareError
  case object StatusCommandFailed extends HardwareError
  case object FenreZaInUse extends HardwareError
}
