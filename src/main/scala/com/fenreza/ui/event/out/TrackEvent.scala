/*
 * Plain non-case HostEvent class; TrackDataEvent is its case-class subclass.
 */
package com.fenreza.ui.event.out

class TrackEvent extends HostEvent
