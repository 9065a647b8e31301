package com.fenreza.ui.domain

/**
 * Extends Density, so a path can be passed wherever a Density is expected.
 */
case class VirtualDrive(path: String) extends Density
