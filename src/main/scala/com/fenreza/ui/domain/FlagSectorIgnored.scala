/*
 * Defines the singleton flag shown as 'N', with Warning severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagSectorIgnored extends Flag('N', Warning)
