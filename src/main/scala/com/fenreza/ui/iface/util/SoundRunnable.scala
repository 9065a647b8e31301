package com.fenreza.ui.iface.util

import javax.sound.sampled._

class SoundRunnable(path: String) extends Runnable {
  def run() = {
    val clip = AudioSystem.getClip()

    // The path is relative to /sound/ on the classpath, so "x.wav" loads /sound/x.wav.
    val ais = AudioSystem.getAudioInputStream(
      getClass().getResource("/sound/" + path))

    clip.open(ais)
    ais.close()
    // The clip holds its audio line until closed, so it is closed once it has played.
    clip.addLineListener(new LineListener {
      def update(e: LineEvent) = if (e.getType == LineEvent.Type.STOP) clip.close()
    })
    clip.start()
  }
}
