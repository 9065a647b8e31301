package com.fenreza.ui.iface.util

import javax.sound.sampled._

class SoundRunnable(path: String) extends Runnable {
  def run() = {
    val clip = AudioSystem.getClip()

    // The path is relative to /sound/ on the classpath, so "x.wav" loads /sound/x.wav.
    val ais = AudioSystem.getAudioInputStream(
      getClass().getResource("/sound/" + path))

    clip.open(ais)
    clip.start()
  }
}
