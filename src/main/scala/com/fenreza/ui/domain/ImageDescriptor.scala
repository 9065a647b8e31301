package com.fenreza.ui.domain

/**
 * An image type DTC supports; a directory type writes one file per track into a folder.
 */
case class ImageDescriptor(code: String, name: String, description: String = "", directory: Boolean = false)
