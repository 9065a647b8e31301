/*
 * Checks that SeqFocusTraversalPolicy skips disabled components in both directions and returns
 * null when none of its components is enabled.
 */
package com.fenreza.ui.iface.swing

import javax.swing.JButton

import org.junit.Assert._
import org.junit.Test

class SeqFocusTraversalPolicyTest {
  private val buttons = IndexedSeq.fill(3)(new JButton)
  private val policy = new SeqFocusTraversalPolicy(buttons)

  @Test def disabledComponentsAreSkippedAndNoneEnabledGivesNull(): Unit = {
    buttons(1).setEnabled(false)
    // With the middle button disabled, the next after 0 is 2 and the one before 2 is 0.
    assertSame(buttons(2), policy.getComponentAfter(null, buttons(0)))
    assertSame(buttons(0), policy.getComponentBefore(null, buttons(2)))
    buttons foreach { _.setEnabled(false) }
    assertNull(policy.getComponentAfter(null, buttons(0)))
    assertNull(policy.getComponentBefore(null, buttons(0)))
  }
}
