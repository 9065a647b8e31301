/*
 * HostEvent with a public version string and a private Int field.
 */
package com.fenreza.ui.event.out

case class VersionEvent(dtcVersion: String, private val dtcOutput: Int) extends HostEvent
