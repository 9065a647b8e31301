/*
 * Adds begin, which starts the actor and returns it so calls can be chained.
 */
package com.fenreza.ui.util

trait Reactor[T] extends scala.actors.Actor {
  def begin: Reactor[T] = { start(); this }
}
