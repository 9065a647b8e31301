/*
 * Checks which format Formats picks as best, how put replaces a format, and how Track compares.
 */
package com.fenreza.ui.domain

import org.junit.Assert._
import org.junit.Test

class DomainTest {
  private val good = FormatGood("A", 1, 11, Set(), 0)
  private val bad = FormatBad("B", 1, 11, 2, Set(), 0)

  @Test def bestFormatIsTheGoodOne(): Unit = {
    assertEquals(Some(good), Formats(Seq(bad, FormatUnknown("U"), good)).best)
    // With no good format present, bad format B is expected as the best.
    assertEquals(Some(bad), Formats(Seq(bad, FormatBad("C", 1, 11, 1, Set(), 0))).best)
    assertEquals(None, Formats(Seq()).best)
  }

  @Test def putReplacesByName(): Unit = {
    val again = FormatGood("B", 1, 11, Set(), 0)
    // put drops the entry with the same name and appends the new one, so B moves to the end.
    assertEquals(Formats(Seq(good, again)), Formats(Seq(bad, good)).put(again))
    assertTrue(Formats(Seq(FormatUnknown("U"))).isUnknown)
    assertFalse(Formats(Seq(good)).isUnknown)
  }

  @Test def trackEqualityIgnoresThePhysicalTrack(): Unit = {
    // Equality and hash ignore the second number, but the third still counts.
    assertEquals(Track(3, 4, 0), Track(3, 3, 0))
    assertEquals(Track(3, 4, 0).hashCode, Track(3, 3, 0).hashCode)
    assertNotEquals(Track(3, 3, 1), Track(3, 3, 0))
    assertEquals("3[4].1", Track(3, 4, 1).toString)
    assertEquals(new Track(3, 1), Track(3, 3, 1))
  }
}
