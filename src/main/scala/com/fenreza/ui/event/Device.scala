/*
 * Singleton DeviceEvent with no payload, matched directly as the Device object.
 */
package com.fenreza.ui.event

case object Device extends DeviceEvent
