package com.fenreza.dtc

import java.io.InputStream

object Streams {

  /**
   * Reads the input stream to its end and closes it.
   *
   * @param is     InputStream to read from
   * @param buffer the transfer buffer required by the java.io.InputStream implementation
   */
  def transferAll(is: InputStream, buffer: Array[Byte]): Unit = {
    // Data is read and discarded; the stream is closed even if a read throws.
    try {
      while ( is.read(buffer) != -1 ) {}
    } finally {
      is.close()
    }
  }
}
