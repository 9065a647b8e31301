package com.fenreza.ui.domain

/**
 * One shared instance, so matches and equality checks compare by identity.
 */
case object DeviceNotFound extends Density
