/*
 * Axis tick: pixel offset along its axis and its microsecond label.
 */
package com.fenreza.ui.iface.component

private[iface] case class Tick(coord: Int, label: String)
