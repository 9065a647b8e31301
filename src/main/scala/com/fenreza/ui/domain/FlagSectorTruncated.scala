/*
 * Defines the singleton flag shown as 'X', with Warning severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagSectorTruncated extends Flag('X', Warning)
