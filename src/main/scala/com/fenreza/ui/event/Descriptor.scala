/*
 * DeviceEvent holding four plain strings (name, version, date, time), with no parsing or
 * validation here.
 */
package com.fenreza.ui.event

case class Descriptor(name: String, version: String, date: String, time: String) extends DeviceEvent
