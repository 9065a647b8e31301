package com.fenreza.ui.domain

/**
 * A singleton with no fields, so it carries no further detail.
 */
case object DeviceDisconnectTimeout extends Density
