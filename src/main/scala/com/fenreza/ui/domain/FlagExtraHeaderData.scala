/*
 * Defines the singleton flag shown as 'H', with Serious severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagExtraHeaderData extends Flag('H', Serious)
