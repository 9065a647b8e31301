package com.fenreza.ui.domain

/**
 * A singleton with no fields; its toString gives just its name.
 */
case object StatusCommandFailed extends Density
