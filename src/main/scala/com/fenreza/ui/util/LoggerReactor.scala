/*
 * Logs a monitored process's events to an optional writer: the command, output and error lines,
 * and exception stack traces are appended as they arrive. A finished event adds a failure note
 * when needed, then closes and clears the writer, and no events are written while none is set.
 */
package com.fenreza.ui.util

import com.fenreza.ui.PreferencesKey

import java.io.{PrintWriter, Writer, IOException}
import processmonitor._

object LoggerReactor {
  // runs the block and only prints an IOException instead of propagating it
  def doAndCatch(block: => Unit) { try { block } catch { case e: IOException => e.printStackTrace } }
  // opens the run's log file
  val createWriter = new CreateWriter
}

final class LoggerReactor extends Reactor[ProcessEvent] {

  import LoggerReactor.doAndCatch

  val prefs = Preferences(PreferencesKey.getClass)
  val errorBundle = ResourceBundle.fetch("errors")

  var out: Option[Writer] = None

  def write(line: String) = doAndCatch {
    out foreach (w => {
      w.write(line)
      w.write(System.getProperty("line.separator"))
      // Flushing each line keeps the log current even if the process never finishes.
      w.flush
    })
  } 
 
  def act = loop {
    react {
      case ProcessStarted(command) => write(command)
      case ProcessOutput(line) => write(line) 
      case ProcessError(line) => write(line) 
      case ProcessException(e) if e != null => doAndCatch { if(out.isDefined) { out.foreach(w => e.printStackTrace(new PrintWriter(w))) } }
      case ProcessFinished(ok) => doAndCatch {
        if(!ok) {
          out foreach (_.write(errorBundle("abnormal-process-end")))
        } 
        out foreach (_.close)
        // Clearing makes later writes no-ops, so nothing reaches the closed writer.
        out = None
      }
    }
  } 

}
