package com.fenreza.ui.util

import java.io.File

object OperatingSystem {

  private val name = System.getProperty("os.name").toLowerCase

  val isMac = name.startsWith("mac")
  val isLinux = name.startsWith("linux")
  private val isWindows = name.startsWith("windows")

  /**
   * DTC as `file` in the current directory or on the PATH; where the port requires an external
   * install, the installer puts it there.
   */
  class Port(file: String, val requiresExternalInstall: Boolean) {
    private def found = (new File(file) +: sys.env.getOrElse("PATH", "").split(File.pathSeparator).toSeq.map(new File(_, file)))
      .find(f => f.isFile && f.canExecute)

    def executablePath: String = found.map(_.getAbsolutePath).getOrElse(file)
    def isInstalled: Boolean = found.isDefined
  }

  object Unsupported extends Port("dtc", false) {
    override def isInstalled = false
  }

  val port: Port =
    if (isLinux) new Port("dtc", false)
    else if (isMac) new Port("dtc", true)
    else if (isWindows) new Port("dtc.exe", true)
    else Unsupported
}
