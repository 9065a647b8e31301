/*
 * Holds one stream index entry as mutable longs, plus two time fields that only their own setters
 * write. toString lists every field, labelled by name, after an Index: prefix.
 */
package com.fenreza.dtc

final class StreamIndex {
  var streampos: Long = 0
  var timer: Long = 0
  var systime: Long = 0
  var cellpos: Long = 0
  var indextime: Long = 0
  private var preictimeField: Long = 0
  private var postictimeField: Long = 0

  // these setters ignore their argument and always store zero
  def preictime = preictimeField
  def preictime_= (x: Long): Unit = { preictimeField = 0 }

  /**
   * Only the setters write these private fields, and the fields start at zero, so both getters
   * always read zero.
   */
  def postictime = postictimeField
  def postictime_= (x: Long): Unit = { postictimeField = 0 }

  override def toString: String = {
    val ss = Seq(
      "streampos=" + streampos,
      "timer=" + timer,
      "systime=" + systime,
      "cellpos=" + cellpos,
      "indextime" + indextime,
      "preictime=" + preictime,
      "postictime=" + postictime
    )
    ss.mkString("Index: ", ", ", "")
  }
}
