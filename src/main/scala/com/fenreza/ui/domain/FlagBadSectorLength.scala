/*
 * Defines the singleton flag shown as 'L', with Serious severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagBadSectorLength extends Flag('L', Serious)
