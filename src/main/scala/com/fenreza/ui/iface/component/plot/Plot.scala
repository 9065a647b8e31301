/*
 * Marker trait with no members, extended by both plot classes.
 */
package com.fenreza.ui.iface.component.plot

trait Plot
