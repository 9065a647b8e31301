package com.fenreza.ui.iface.util

import scala.swing.Component
import java.awt.{Color, GradientPaint, Graphics2D, GraphicsEnvironment}
import java.awt.image._

/**
 * A component with a shaded (gradient) background.
 */
trait ShadedPanel extends Component {

  /** The gradient-filled image. */
  private var image: BufferedImage = null

  /** Corner arc of the rounded background. */
  private val arc = 12

  private var shade: Color = Color.WHITE

  {
    // Not opaque, so Swing leaves the area outside the rounded corners for whatever lies behind.
    opaque = false
  }

  /**
   * Create image if needed; draw the gradient.
   */
  protected override def paintComponent(g: Graphics2D) {
    val w = size.width
    val h = size.height

    // The gradient is cached and redrawn only when the size changes, not on every repaint.
    if (image == null ||
      image.getWidth != w ||
      image.getHeight != h) {

      image = createCompatibleImage(w, h)
      drawGradient(image)
    }

    g.drawImage(image, 0, 0, null)
    // Drawn after the image, so the component's own content lies on top of the gradient.
    super.paintComponent(g)
  }

  /**
   * Draw the gradient on the specified image.
   */
  def drawGradient(image: BufferedImage) {
    val g = image.createGraphics()
    val w = image.getWidth
    val h = image.getHeight

    g.setBackground(background)
    // Fill the whole image first, so the corners outside the rounded rectangle hold the background
    // colour.
    g.clearRect(0, 0, w, h)

    // Cyclic gradient from background at the origin to shade at the centre and back. For 200x100,
    // shade peaks at (100,50).
    val pBg = new GradientPaint(0, 0, background, w / 2, h / 2, shade, true)
    g.setPaint(pBg)
    g.fillRoundRect(0, 0, w, h, arc, arc)
    g.dispose()
  }

  /**
   * Creates a new image compatible with the graphics environment, which will
   * accelerate drawing operations on the image.
   * @param w the desired width of the image
   * @param h the desired height of the image
   */
  def createCompatibleImage(w: Int, h: Int): BufferedImage = {
    val configuration = GraphicsEnvironment
      .getLocalGraphicsEnvironment.getDefaultScreenDevice.getDefaultConfiguration()
    configuration.createCompatibleImage(math.max(w, 1), math.max(h, 1)) // w or h can be 0
  }

  /**
   * Get the gradient-filled image.
   */
  def gradientImage(): Option[BufferedImage] = {
    Option(image)
  }

}
