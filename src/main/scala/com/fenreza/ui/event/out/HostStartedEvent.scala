/*
 * Singleton HostEvent with no fields; every reference shares one instance.
 */
package com.fenreza.ui.event.out

case object HostStartedEvent extends HostEvent
