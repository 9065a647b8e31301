/*
 * Singleton DeviceEvent with no payload, so one shared instance serves every use.
 */
package com.fenreza.ui.event

case object FirmwareInfo extends DeviceEvent
