/*
 * Gathers eleven flag singletons, each with a distinct symbol, into one Set.
 */
package com.fenreza.ui.domain

/**
 * Being a Set, values has no defined iteration order.
 */
object Flags {
  // @formatter:off
  val values: Set[Flag] = Set(
    FlagProtection,
    FlagSectorIgnored,
    FlagSectorTruncated,
    FlagSectorIdOutOfRange,
    FlagChecksumUnchecked,
    FlagExtraHeaderData,
    FlagNonStandardFormat,
    FlagBadTrackId,
    FlagBadSideId,
    FlagBadSectorLength,
    FlagBadSectorOffset)
  // @formatter:on
}
