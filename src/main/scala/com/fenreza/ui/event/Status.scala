/*
 * Singleton DeviceEvent with no payload, matched directly as the Status object.
 */
package com.fenreza.ui.event

case object Status extends DeviceEvent
