/*
 * Holds a private line; case-class equality and toString still include it.
 */
package com.fenreza.ui.event.out

case class IgnoredEvent(private val line: String) extends HostEvent
