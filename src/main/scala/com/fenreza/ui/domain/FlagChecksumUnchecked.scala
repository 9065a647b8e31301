/*
 * Defines the singleton flag shown as 'C', with Warning severity.
 */
package com.fenreza.ui.domain

import FlagSeverities._
case object FlagChecksumUnchecked extends Flag('C', Warning)
