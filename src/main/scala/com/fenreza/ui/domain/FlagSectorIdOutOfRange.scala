/*
 * Defines the singleton flag shown as 'B', with Warning severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagSectorIdOutOfRange extends Flag('B', Warning)
