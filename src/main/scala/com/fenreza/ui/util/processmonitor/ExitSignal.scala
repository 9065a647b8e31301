/*
 * Waits for the process and the listed threads to end, then sends ProcessFinished, true only for
 * exit status zero.
 */
package com.fenreza.ui.util.processmonitor

import com.fenreza.ui.util.Reactor

class ExitSignal(process: java.lang.Process, consumer: Reactor[ProcessEvent], waitOn: Seq[Thread]) extends Thread("dtc exit signal") {

  override def run() {
    val status = process.waitFor
    waitOn.foreach( t => t.join )
    consumer ! ProcessFinished(status == 0)
  }

}
