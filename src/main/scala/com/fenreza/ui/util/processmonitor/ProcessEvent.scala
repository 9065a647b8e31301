/*
 * Common type of all messages delivered to a Reactor[ProcessEvent].
 */
package com.fenreza.ui.util.processmonitor

trait ProcessEvent
