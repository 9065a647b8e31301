/*
 * Checks the totals that Summary shows across tracks, the text it gives for a single track, and
 * how TrackState holds either a track's errors or its last full info.
 */
package com.fenreza.ui.iface

import com.fenreza.ui.domain._
import com.fenreza.ui.domain.ReadErrors.{BadSector, NoDiskInDrive}
import org.junit.Assert._
import org.junit.Test

class SummaryTest {
  private val metrics = Metrics(45000, 1.5f, 500000, 300f, Base(2f, 99f), Bands(Seq()))
  /**
   * Each n builds Track(n, n, 0), so different n values are distinct tracks.
   */
  private def info(n: Int, formats: Format*) = TrackInfoFull(Track(n, n, 0), metrics, Formats(formats), None)
  private val good = FormatGood("AmigaDOS", 0, 11, Set(), 0)

  @Test def countsEachTrackOnceByItsBestResult(): Unit = {
    val summary = new Summary
    assertEquals("Ready", summary.text())
    summary.update(info(0, good))
    // Track 1 has a bad AmigaDOS result but a good MFM result, and it is counted once, as good.
    // Its good result is the only one here with a nonzero last field, and the summary reports 1
    // modified.
    summary.update(info(1, FormatBad("AmigaDOS", 1, 11, 2, Set(), 0), FormatGood("MFM", 1, 9, Set(), 3)))
    summary.update(info(2, FormatMismatch("AmigaDOS", Set(), 0)))
    summary.update(info(3, FormatUnknown("Unknown")))
    // Here the mismatch counts as bad and the unformatted result counts as unknown.
    assertEquals("4 tracks: 2 good (1 modified), 1 bad, 1 unknown", summary.text())
    // a track read again is counted by its new result
    summary.update(info(2, good))
    // After track 2 is re-read as good, the bad count is 0 and the bad part of the text is left
    // out.
    assertEquals("4 tracks: 3 good (1 modified), 1 unknown", summary.text())
  }

  @Test def trackTextShowsFlagProtectionOrLastError(): Unit = {
    val summary = new Summary
    val flagged = info(0, FormatGood("AmigaDOS", 0, 11, Set(FlagProtection, FlagSectorIdOutOfRange), 0))
    // When a result carries both flags, the text names the out-of-range warning.
    assertEquals("Warning: Sector ID out of range", summary.text(Track(0, 0, 0), Some(Right(flagged))))
    val protectedTrack = info(0, good).copy(protection = Some(Protection("CopyLock")))
    assertEquals("Protection: CopyLock", summary.text(Track(0, 0, 0), Some(Right(protectedTrack))))
    assertTrue(summary.text(Track(5, 5, 1), Some(Left(Seq(BadSector, NoDiskInDrive)))).startsWith("5.1: "))
    assertNotEquals(summary.text(Track(5, 5, 1), Some(Left(Seq(BadSector)))), summary.text(Track(5, 5, 1), Some(Left(Seq(NoDiskInDrive)))))
  }

  @Test def trackStateKeepsErrorsUntilAGoodRead(): Unit = {
    val state = new TrackState()
    val t = Track(7, 7, 0)
    state.error(t, BadSector)
    state.error(t, NoDiskInDrive)
    // Errors build up in the order they are reported.
    assertEquals(Some(Left(Seq(BadSector, NoDiskInDrive))), state(t))
    state.info(t, info(7, good))
    assertEquals(Some(Right(info(7, good))), state(t))
    state.error(t, BadSector)
    // An error after a good read starts a fresh list and does not append to the old errors.
    assertEquals(Some(Left(Seq(BadSector))), state(t))
    state.clear()
    assertEquals(None, state(t))
  }
}
