/*
 * Defines the singleton flag shown as 'I', with Serious severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagNonStandardFormat extends Flag('I', Serious)
