/*
 * Groups a sequence of Band values into one value.
 */
package com.fenreza.ui.domain

case class Bands(bands: Seq[Band])
