package com.fenreza.ui.util

import java.io.{InputStream, OutputStream}

object Streams {

  /** Copies all of `in` to `out`, then closes both. */
  def transfer(in: InputStream, out: OutputStream): Unit = {
    try {
      val buffer = new Array[Byte](8192)
      Iterator.continually(in.read(buffer)).takeWhile(_ != -1).foreach(out.write(buffer, 0, _))
    } finally {
      try in.close() finally out.close()
    }
  }
}
