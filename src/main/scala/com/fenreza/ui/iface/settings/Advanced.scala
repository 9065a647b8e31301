/*
 * Holds the advanced settings as one value; every field but the global parameters is optional,
 * with None meaning nothing entered or stored.
 */
package com.fenreza.ui.iface.settings

import com.fenreza.ui.params.ParamsGlobal.OtherParamGlobal

case class Advanced(retries: Option[Int],
                    revolutions: Option[Int],
                    zeroTrackPosDrive0: Option[DriveTrackZeroPosition],
                    zeroTrackPosDrive1: Option[DriveTrackZeroPosition],
                    maxTrackDrive0: Option[Int],
                    maxTrackDrive1: Option[Int],
                    globalParams: Seq[OtherParamGlobal])
