package com.fenreza.ui.util

/**
 * Clock of a run; apply() restarts it at the run's start.
 */
class EstimatedTime {
  private var start = System.currentTimeMillis

  def apply(): Unit = start = System.currentTimeMillis
}
