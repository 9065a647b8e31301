/*
 * Its act method launches the command in workingDir and reports ProcessStarted, or a
 * ProcessException if launch fails. It then starts one reader thread for standard output and one
 * for standard error, an ExitSignal that waits on both, and an OutputStreamSender for standard
 * input. Its message loop forwards SendInput to that sender until Finish, which also destroys the
 * process.
 */
package com.fenreza.ui.util.processmonitor

import java.io.File
import java.io.IOException

import com.fenreza.ui.util.OperatingSystem
import com.fenreza.ui.util.Reactor

class Process(command: Seq[String], workingDir: File, consumer: Reactor[ProcessEvent]) extends Reactor[Any] {

  private var process: java.lang.Process  = _

  def act() {
    try {
      val builder = new ProcessBuilder(command: _*)
      .directory(workingDir)
      // shared libraries are looked up relative to the working directory
      if (OperatingSystem.isLinux)
        builder.environment().put("LD_LIBRARY_PATH", ".")
      process = builder.start()
    }
    catch {
      case e: IOException => consumer ! new ProcessException(e)
        // Returning here keeps the code below from using process, which was never set.
        return
    }

    consumer ! ProcessStarted(command.mkString(" "))
    val consumers = Array(
      new InputStreamConsumer(process.getInputStream, consumer, ProcessOutput),
      new InputStreamConsumer(process.getErrorStream, consumer, ProcessError)
    )
    val inputs: Seq[Thread] = Seq(consumers: _*)
    inputs.foreach( t => t.start )

    val out = new OutputStreamSender(process.getOutputStream).begin

    new ExitSignal(process, consumer, inputs).start

    // forward input until asked to finish
    var more = true
    loopWhile(more) {
      react {
        case msg: SendInput => out ! msg
        case Finish =>
          out ! Finish
          process.destroy
          more = false
      }
    }
  }

}
