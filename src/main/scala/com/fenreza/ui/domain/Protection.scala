/*
 * Wraps one description string as a value that compares by its text.
 */
package com.fenreza.ui.domain

case class Protection(desc: String)
