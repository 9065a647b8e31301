/*
 * Predicate that is true when a format reports itself as modified.
 */
package com.fenreza.ui.iface

import com.fenreza.ui.domain._

class ModifiedFormat extends (Format => Boolean) {
  def apply(f: Format) = f.modified
}
