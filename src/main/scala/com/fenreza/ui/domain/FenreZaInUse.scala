package com.fenreza.ui.domain

/**
 * A fieldless singleton, so any context must travel alongside it.
 */
case object FenreZaInUse extends Density
