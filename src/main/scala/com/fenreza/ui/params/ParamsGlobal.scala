/*
 * Global parameters are case classes, each passing a short flag name and its Int or String value
 * to Param.
 */
package com.fenreza.ui.params

/**
 * Container for all of the global level parameters
 */
object ParamsGlobal {

  case class PhysicalTrackZeroPositionSideA(private val value: Int) extends Param("a", value)
  case class PhysicalTrackZeroPositionSideB(private val value: Int) extends Param("b", value)
  case class Retries(private val value: Int) extends Param("t", value)
  case class Revolutions(private val value: Int) extends Param("r", value)
  case class DriveDensityLine(private val line: String) extends Param("dd", line)
  /**
   * The flag is empty because value holds the whole raw argument, which ParamMarshalling.format
   * writes back with a leading dash.
   */
  case class OtherParamGlobal(value: String) extends Param("", value)

}
