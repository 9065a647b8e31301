package com.fenreza.ui.domain

trait Drive

case class PhysicalDrive(id: Int) extends Drive
/**
 * Reads stream files whose names start with path instead of a device.
 */
case class VirtualDrive(path: String) extends Drive
case class ScriptDrive(path: String) extends Drive
