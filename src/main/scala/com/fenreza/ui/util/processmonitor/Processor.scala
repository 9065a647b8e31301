package com.fenreza.ui.util.processmonitor

import java.io.File

import com.fenreza.ui.util.Reactor

/**
 * Runs each command as a Process in the program's working directory; end sends the last one Finish.
 */
class Processor(consumer: Reactor[ProcessEvent]) {

  private var process: Option[Reactor[Any]] = None

  def begin(path: String, args: Seq[String]) {
    process = Some(new Process(path +: args, new File(System.getProperty("user.dir")), consumer).begin)
  }

  def end() {
    process foreach { _ ! Finish }
    process = None
  }

}
