/*
 * Defines the singleton flag shown as 'Z', with Serious severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagBadSectorOffset extends Flag('Z', Serious)
