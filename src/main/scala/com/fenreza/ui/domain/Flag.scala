/*
 * Base type for a flag, pairing a one-character symbol with a severity level.
 */
package com.fenreza.ui.domain

class Flag(val symbol: Char, val severity: FlagSeverity)
