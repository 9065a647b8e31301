package com.fenreza.ui.iface.component

import java.awt.{GraphicsConfiguration, HeadlessException, ImageCapabilities}
import java.awt.event.KeyEvent
import java.awt.image.{BufferedImage, ImageObserver, VolatileImage}

import scala.swing.event.{Key, KeyPressed}

import org.junit.Assert._
import org.junit.Test

class PlotterTest {
  private val perRev = 100
  private def cells(revolutions: Int) = new Plotter.Cells(2e-6, 3e-6, 300,
    Array.tabulate(revolutions * perRev)(i => 2e-6 + (i % 11) * 1e-7),
    (0 until revolutions).map(r => new Plotter.Rev(r * perRev, (r + 1) * perRev)))

  /** The samples the next plot draws: the private window that init and the F keys set. */
  private def shown(plotter: Plotter) = {
    val w = classOf[Plotter].getMethod("com$fenreza$ui$iface$component$Plotter$$window")
      .invoke(plotter).asInstanceOf[SampleWindow]
    (w.bgnIdx, w.endIdx)
  }

  @Test def aChosenRevolutionIsKeptOnlyWhileTheNextFileHasIt(): Unit = {
    val plotter = new Plotter(Plotter.Histogram)
    plotter.init(cells(5))
    val f3 = new KeyEvent(plotter.peer, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED)
    // the re-plot that follows F3 needs a screen, which the tests lack
    try plotter.reactions(KeyPressed(plotter, Key.F3, 0, Key.Location.Standard)(f3))
    catch { case _: HeadlessException => }
    plotter.init(cells(5))
    assertEquals((2 * perRev, 3 * perRev), shown(plotter))
    plotter.init(cells(2))
    assertEquals((0, perRev), shown(plotter))
  }

  /** An accelerated image whose contents stay lost, as after a display change, until it is replaced. */
  private class LostImage(w: Int, h: Int) extends VolatileImage {
    def getSnapshot = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
    def getWidth = w
    def getHeight = h
    def getWidth(o: ImageObserver) = w
    def getHeight(o: ImageObserver) = h
    def createGraphics = getSnapshot.createGraphics
    def validate(gc: GraphicsConfiguration) = VolatileImage.IMAGE_RESTORED
    def contentsLost = true
    def getCapabilities = new ImageCapabilities(false)
    def getProperty(name: String, o: ImageObserver): AnyRef = null
  }

  @Test(timeout = 10000) def aFrameWhoseImageWasLostIsPlottedAgain(): Unit = {
    val plotter = new Plotter(Plotter.Scatter)
    plotter.init(cells(2))
    plotter.peer.setSize(200, 100)
    plotter.image = new LostImage(200, 100)
    // the new plot needs a screen, which the tests lack: reaching it is what is checked
    try {
      plotter.paintComponent(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB).createGraphics)
      fail("the lost image was not plotted again")
    } catch { case _: HeadlessException => }
  }
}
