/*
 * Makes host events InEvents too, so consumers of InEvent such as Collector accept them.
 */
package com.fenreza.ui.event.out

import com.fenreza.ui.event.InEvent

trait HostEvent extends InEvent
