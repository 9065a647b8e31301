/*
 * Wraps a single string so it travels as its own typed value.
 */
package com.fenreza.ui.events.in

case class Name(name: String)
