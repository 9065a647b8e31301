/*
 * Defines the singleton flag shown as 'S', with Serious severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagBadSideId extends Flag('S', Serious)
