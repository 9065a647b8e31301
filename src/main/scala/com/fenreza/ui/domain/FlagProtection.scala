/*
 * Defines the singleton flag shown as 'P', with Info severity, the mildest.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagProtection extends Flag('P', Info)
