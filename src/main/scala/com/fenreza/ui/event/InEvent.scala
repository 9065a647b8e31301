/*
 * Empty marker trait with no members; ImageDescriptorsEvent extends it.
 */
package com.fenreza.ui.event

trait InEvent
