/*
 * An incoming event that carries one message string and compares by value.
 */
package com.fenreza.ui.event

case class ExceptionEvent(msg: String) extends InEvent
