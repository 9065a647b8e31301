/*
 * Provides the runnable application object; all startup behaviour comes from FenreZaApp.
 */
package com.fenreza.ui

object FenreZa extends FenreZaApp
