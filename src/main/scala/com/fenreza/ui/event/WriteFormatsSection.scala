/*
 * Singleton DeviceEvent with no payload, identified only by its type in matches.
 */
package com.fenreza.ui.event

case object WriteFormatsSection extends DeviceEvent
