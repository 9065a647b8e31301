/*
 * HostEvent carrying a single Boolean flag named ok.
 */
package com.fenreza.ui.event.out

case class HostFinishedEvent(ok: Boolean) extends HostEvent
