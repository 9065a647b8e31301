/*
 * Collects the LEDs that register with it, so they can share one label font size.
 */
package com.fenreza.ui.iface.component

class LEDGroup {
  var leds = Set[LED]()
}
