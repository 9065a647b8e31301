/*
 * Groups the read failure cases as singletons that callers can pattern-match on.
 */
package com.fenreza.ui.domain

object ReadErrors {
  case object BadSector extends ReadError
  case object BadStreamPosition extends ReadError
  case object BufferingError extends ReadError
  case object CommandRejected extends ReadError
  case object ErrorReadingStream extends ReadError
  case object NoDiskInDrive extends ReadError
  case object OpenStreamFileFailed extends ReadError
  /**
   * Carries free-form text for a failure outside the named cases.
   */
  case class OtherError(text: String) extends ReadError
  case object ReadOperationFailed extends ReadError
}
