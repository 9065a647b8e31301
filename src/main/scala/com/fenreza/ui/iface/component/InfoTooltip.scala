/*
 * An empty abstract class that declares no members.
 */
package com.fenreza.ui.iface.component

abstract class InfoTooltip
