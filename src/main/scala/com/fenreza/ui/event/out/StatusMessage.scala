/*
 * Wraps one status text string in an immutable case class that is an InEvent.
 */
package com.fenreza.ui.event.out

import com.fenreza.ui.event.InEvent

case class StatusMessage(message: String) extends InEvent
