/*
 * Not a ProcessEvent: it asks Process to forward line to standard input.
 */
package com.fenreza.ui.util.processmonitor

case class SendInput(line: String)
