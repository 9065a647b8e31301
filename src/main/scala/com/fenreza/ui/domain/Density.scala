package com.fenreza.ui.domain

import scala.swing._
import scala.actors.IScheduler

/**
 * Implementers must supply both apply arities plus Product2's _1, _2, canEqual.
 */
trait Density extends (() => Any) with (Any => Any) with Product2[Any, Any] with IScheduler with Container.Wrapper {
  def peer: java.awt.Component
}
