package com.fenreza.ui.util.processmonitor

/**
 * This is not a ProcessEvent. Process passes it on to the stdin sender and then ends the process.
 */
case object Finish
