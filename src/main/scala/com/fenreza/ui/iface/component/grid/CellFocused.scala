package com.fenreza.ui.iface.component.grid

/**
 * An event that is fired when a cell has focus.
 *
 *              @param num     the cell number that is focused
 */
case class CellFocused(source: Any, num: Int)
