package com.fenreza.ui.domain

/**
 * One instance exists, so reference and structural equality always agree here.
 */
case object USBEndpointNotFound extends Density
