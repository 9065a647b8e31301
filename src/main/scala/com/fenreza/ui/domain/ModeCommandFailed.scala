package com.fenreza.ui.domain

/**
 * A case object, so every use refers to one shared instance.
 */
case object ModeCommandFailed extends Density
