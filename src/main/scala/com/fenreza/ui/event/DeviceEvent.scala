package com.fenreza.ui.event

/**
  * Events from the FenreZa Device
  */
trait DeviceEvent extends InEvent
