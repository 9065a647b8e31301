package com.fenreza.ui.util

/**
 * The one adapter on which the Mac OS X handlers are installed.
 */
object MacAdapter extends MacAdapterClass
