package com.fenreza.ui.util.processmonitor

import java.io.{OutputStream, OutputStreamWriter, PrintWriter}

import com.fenreza.ui.util.Reactor

/**
 * Writes each SendInput line to the process's standard input and closes it on Finish.
 */
class OutputStreamSender(out: OutputStream) extends Reactor[Any] {

  private val writer = new PrintWriter(new OutputStreamWriter(out))

  def act() {
    var more = true
    loopWhile(more) {
      react {
        case SendInput(line) =>
          writer.println(line)
          writer.flush()
        case Finish =>
          writer.close()
          more = false
      }
    }
  }

}
