/*
 * Carries an error message string in an immutable case class that is a HostEvent.
 */
package com.fenreza.ui.event.out

case class UnknownErrorEvent(msg: String) extends HostEvent
