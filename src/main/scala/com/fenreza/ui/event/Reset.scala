/*
 * Singleton DeviceEvent with no data, so one shared instance covers each occurrence.
 */
package com.fenreza.ui.event

case object Reset extends DeviceEvent
