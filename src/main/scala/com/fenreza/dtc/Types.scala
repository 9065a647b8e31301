/*
 * Gathers Int and array type aliases, small control-flow helpers, a shared counter that numbers
 * the constant lists, and the little-endian byte reader that C2OOBMessage.decode uses.
 */
package com.fenreza.dtc

object Types {
  type dcStatus = Int
  type dcToolVersion = Int
  type dcDriverVersion = Int
  type dcFirmwareVersion = Int
  type dcMode = Int
  type eOOBMsgType = Int
  type eBlockType = Int
  type eByteSize = Int
  type dcOpFlags = Int
  type dcResetType = Int
  type dcDensity = Int
  type dcDSelect = Int
  type dcHeadCount = Int
  type dcRPM = Int
  type dcTrackCount = Int
  type dcHeadNum = Int
  type dcSide = Int
  type dcFluxValue = Int
  type dcFluxType = Int
  type dcDebugLevel = Int
  type dcDebugFlags = Int
  type dcPLLType = Int
  type dcPLLParams = Array[Long]  // const
  type dcSampleConversion = Int
  type dcSerialError = Int

  type dcUserCallback = (Array[Char], Int, Long, Int, Long, Long, Long, Long, Long) => Int

  type pchar = String
  type psize_t = Long
  type puint8_t = Array[Short]
  type puint32_t = Array[Long]
  type psingle = Array[Double]

  /**
   * Lets any Int stand where a Boolean is expected: zero is false, and every other value is true.
   */
  implicit def int2Boolean(i: Int) = if (i != 0) true else false

  /**
   * Applies the partial function to the value, so a value that no case covers throws MatchError.
   */
  def switch(value: Int)(cases: PartialFunction[Int, Unit]) = cases(value)
  def switch(value: Long)(cases: PartialFunction[Long, Unit]) = cases(value)
  def break = Unit
  def continue = Unit

  private val NULL = null
  private var _i: Int = 0
  /**
   * Returns the counter and advances it, while ipp(n) returns n and sets the next value to n+1, so
   * ipp(0), ipp, ipp yield 0, 1, 2.
   */
  def ipp: Int = ipp(_i)
  def ipp(nval: Int): Int = { _i = nval + 1; nval }

  final class Bytes(val data: Array[Byte]) {
    def apply(pos: Int): Short = read8(pos).toShort

    def update(pos: Int, b: Byte): Unit = data(pos) = b

    /**
     * Masks each byte to unsigned and puts the least significant first, so bytes 01 02 03 04 give
     * 0x04030201.
     */
    def read32(pos: Int): Long = {
      (data(pos + 3) & 0xff).toLong << 24 | (data(pos + 2) & 0xff).toLong << 16 |
        (data(pos + 1) & 0xff).toLong << 8 | (data(pos) & 0xff).toLong
    }

    def read16(pos: Int): Int =
      (data(pos + 1) & 0xff) << 8 | (data(pos) & 0xff)

    def read8(pos: Int): Int =
      data(pos) & 0xff
  }
}
