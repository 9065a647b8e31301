/*
 * Immutable pair of output settings: an image path and a logging flag.
 */
package com.fenreza.ui.iface.settings

case class Output(imagePath: String, logging: Boolean)
