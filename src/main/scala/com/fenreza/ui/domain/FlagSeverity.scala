/*
 * Severity level carrying an integer order; Serious is 1, Info 3.
 */
package com.fenreza.ui.domain

class FlagSeverity(val order: Int)
