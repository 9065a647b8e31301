package com.fenreza.ui.iface.util

import com.fenreza.ui.domain.Density
import com.fenreza.ui.util.Reactor

/**
 * A convenient abstraction of Swing reactions.
 */
trait SwingReactor[T] extends Reactor[T] {
  val scheduler: Density
}
