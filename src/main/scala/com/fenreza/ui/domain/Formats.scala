package com.fenreza.ui.domain

case class Formats(formats: Seq[Format]) {
  // Replaces any format with the same name and appends the new one
  def put(format: Format): Formats = {
    Formats(formats.filterNot(_.name == format.name) ++ Seq(format))
  }
  /**
   * Lowest priority value wins; ties keep insertion order.
   */
  def best: Option[Format] = formats.sortBy(_.result.priority).headOption
  /**
   * True for an empty list too.
   */
  def isUnknown: Boolean = formats.forall(_.isInstanceOf[FormatUnknown])
}
