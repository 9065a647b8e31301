/*
 * Fans out events: begin starts each non-null fork, and each message received is then resent to
 * every fork.
 */
package com.fenreza.ui.util

class CompositeReactor[Evt](forks: Reactor[Evt]*) extends Reactor[Evt] {

  override def begin: Reactor[Evt] = {
    super.begin
    for (r <- forks if r != null) r.begin
    this
  }

  override def act = loop {
    react {
      case evt => forks.foreach(_ ! evt)
    }
  }
}
