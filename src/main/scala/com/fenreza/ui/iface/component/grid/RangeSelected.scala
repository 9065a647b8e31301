package com.fenreza.ui.iface.component.grid

/**
 * An event that is fired when a range of cells are selected or 'marked'.
 *
 *              @param source  the object that fired the event
 *              @param range   the range of cells selected
 *              @param finished whether or not marking has finished
 */
case class RangeSelected(source: Any, range: Option[Range], finished: Boolean)
