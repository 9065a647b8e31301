/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.fenreza.ui

object PreferencesKey
