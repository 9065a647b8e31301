package com.fenreza.ui

import domain.{Density, Drive}
import events.in.Name
import params.ImageProfile

/**
 * The interface that must be implemented in order to run the FenreZa UI.
 */
trait Host {
  /** Request the descriptors from the host. */
  def descriptors: Unit 
  /**
   * Calibrate the head of the given drive.
   * @param d Drive to calibrate
   */
  def calibrate(d: Drive): Unit
  /**
   * Begin the capture process.
   * @param n Format name
   * @param d Drive to read
   * @param od Output density
   * @param ips Image profile parameters
   */
  def begin(
    n: Name,
    d: Drive,
    minTrack: Option[Int],
    maxTrack: Option[Int],
    calibratedTrack: Option[Int],
    od: Density,
    ips: Seq[ImageProfile]): Unit
  /**
   * End the capture process.
   */
  def end: Unit
  /**
   * Shut down the host.
   */
  def shutdown: Unit
}
