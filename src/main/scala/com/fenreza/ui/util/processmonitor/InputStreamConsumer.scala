/*
 * Reads a process stream line by line on its own thread. Each non-blank line is trimmed, wrapped
 * by action and sent to the consumer until the stream ends.
 */
package com.fenreza.ui.util.processmonitor

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import com.fenreza.ui.util.Reactor

class InputStreamConsumer(in: InputStream, consumer: Reactor[ProcessEvent], action: (String) => ProcessEvent) extends Thread("dtc output processor") {

  override def run() {
    val reader = new BufferedReader(new InputStreamReader(in))
    var line: String = ""
    do {
      try {
        line = reader.readLine()
        if (line != null && !line.trim.isEmpty)
          consumer ! action(line.trim)
      }
      catch {
        // A read failure is reported and ends the loop, and the reader is still closed.
        case e: IOException =>
          line = null
          consumer ! new ProcessException(e)
      }
    }
    while (line != null)
    reader.close()
  }

}
