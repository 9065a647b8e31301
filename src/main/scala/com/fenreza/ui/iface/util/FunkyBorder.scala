/*
 * A Swing border that paints a rounded grey gradient outline and, for non-empty text, a gradient
 * header strip across the top with the text centred in white. The header height is a fraction of
 * the component's current height, recomputed on each paint and insets query, so it scales with the
 * component. Painting turns anti-aliasing on and restores colour, paint and font afterwards.
 */
package com.fenreza.ui.iface.util

import java.awt.{Color,Component,GradientPaint,Graphics,Insets}
import javax.swing.border.Border
import javax.swing.UIManager
import javax.swing.SwingUtilities

class FunkyBorder(text: String, headerProportion: Double) extends Border {

  def this(text: String) = this(text, headerProportion = 0.09)
  def this() = this("", 0)

  private[this] val (px, py) = (0, 0)

  private[this] val arc = 12

  private[this] val header = !text.isEmpty

  private[this] def headerHeight(c: Component) =
    (c.getHeight * headerProportion).toInt

  def isBorderOpaque = false

  /**
   * The top inset reserves the header, the sides get half the arc (6 px), and the bottom gets 6 px
   * only when there is a header; e.g. height 200 at 0.09 gives Insets(18, 6, 6, 6), while the
   * no-arg form gives Insets(0, 6, 0, 6).
   */
  def getBorderInsets(c: Component) = {
    val insetV = if (header) arc / 2 else 0
    val insetH = arc / 2
    new Insets(headerHeight(c), insetH, insetV, insetH)
  }

  def paintBorder(c: Component, g: Graphics, x: Int, y: Int, width: Int, height: Int) {

    val g2 = g.asInstanceOf[java.awt.Graphics2D]

    val w = c.getWidth - 1
    val h = c.getHeight - 1
    val hHeader = headerHeight(c)

    AntiAliasing.on(g2)

    val oldColour = g2.getColor
    val oldPaint = g2.getPaint
    val oldFont = g2.getFont

    if (header) {
      val cHeaderStart = UIManager.getColor("nimbusSelection")
      val cHeaderEnd = UIManager.getColor("nimbusFocus")
      val headerPaint = new GradientPaint(px, py, cHeaderStart, px + w, py, cHeaderEnd)
      g2.setPaint(headerPaint)
      g2.fillRoundRect(px, py, px + w, hHeader, arc, arc)
      // Covers the header's lower rounded corners so only its top corners stay round.
      g2.fillRect(px, py + hHeader - arc, px + w, arc)

      GraphicsText.setBestFontSize(g, text, w / 2, (hHeader * 0.9).toInt)
      val metrics = g.getFontMetrics
      val wText = SwingUtilities.computeStringWidth(metrics, text)
      val hText = metrics.getHeight
      val xText = px + (w / 2) - (wText / 2)
      val yText = py + (hHeader - hText) / 2 + metrics.getAscent
      g2.setColor(java.awt.Color.WHITE)
      g2.drawString(text, xText, yText)
    }

    val outlinePaint = new GradientPaint(px, py, Color.GRAY, px, py + h, Color.LIGHT_GRAY)
    g2.setPaint(outlinePaint)
    g2.drawRoundRect(px, py, px + w, py + h, arc, arc)

    g2.setColor(oldColour)
    g2.setPaint(oldPaint)
    g2.setFont(oldFont)
  }

}
