package com.fenreza.ui.domain

/**
 * Marker of the densities: the drive's own (DD, HD) and the density line (low, high).
 */
trait Density

case object DD extends Density
case object HD extends Density
case object DensityLineLow extends Density
case object DensityLineHigh extends Density
