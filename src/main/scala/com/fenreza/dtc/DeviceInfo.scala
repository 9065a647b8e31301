/*
 * Groups device parameters that default to zero or DefaultTiming, and reads one named value from
 * comma-separated text.
 */
package com.fenreza.dtc

object DeviceInfo {

  object DefaultTiming {
    private val mck = (18432000 * 73) / 28.0d
    /**
     * sck is half of mck and ick is a sixteenth of it, so sck is always eight times ick.
     */
    val sck =  mck / 2.0d
    val ick = mck / 16.0d
  }

  /**
   * Takes the first ", "-separated entry that starts with "name=", so find("wb", "hwid=1, wb=2")
   * gives Some("2"); an absent name gives None.
   */
  def find(name: String, buf: String): Option[String] =
    buf.split(", ")
      .find(_.startsWith(s"$name=")).map(s => s.drop(s.indexOf("=") + 1))
}

case class DeviceInfo(
  hwid: Long = 0,
  hwrv: Long = 0,
  timing: Timing = Timing(DeviceInfo.DefaultTiming.sck, DeviceInfo.DefaultTiming.ick),
  wb: Int = 0,
  wa: Long = 0,
  wq: Int = 0,
  wt: Long = 0
)
