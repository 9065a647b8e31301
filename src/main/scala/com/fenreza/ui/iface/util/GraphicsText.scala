/*
 * Helpers for fitting and placing text: sizing a font to a box, centring a string in a rectangle
 * or vertically at a fixed x, and drawing multi-line text on a translucent rounded panel.
 * Positions come from the current font's string bounds and ascent, so the font must be set before
 * calling. drawWithBorder restores every piece of graphics state it changes.
 */
package com.fenreza.ui.iface.util

import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Graphics
import java.awt.Point
import java.awt.Rectangle
import java.awt.RenderingHints

object GraphicsText {

  /**
   * Scales the current size by the tighter ratio: font 12, text 100x15, box 50x30 gives min(0.5,
   * 2.0) = 0.5, so 6.0.
   */
  def getBestFontSize(g: Graphics, s: String, width: Int, height: Int): Float = {
    val rect = g.getFontMetrics.getStringBounds(s, g)
    val proportion = math.min(width / rect.getWidth, height / rect.getHeight)
    g.getFont.getSize2D * (proportion.toFloat)
  }

  def setBestFontSize(g: Graphics, s: String, width: Int, height: Int) =
    g.setFont(g.getFont.deriveFont(getBestFontSize(g, s, width, height)))

  def drawStringCenter(g: java.awt.Graphics2D, s: String, x: Int, y: Int, w: Int, h: Int) {

    val fm = g.getFontMetrics
    val rect = fm.getStringBounds(s, g)
    val nx = x + (w - rect.getWidth.toFloat + 1) / 2
    val ny = y + (h - rect.getHeight.toFloat) / 2 + fm.getAscent

    // Skips drawing when the target box lies outside the clip.
    if (g.getClipBounds.intersects(x, y, w, h))
      g.drawString(s, nx, ny)
  }

  def drawStringCenterVert(g: java.awt.Graphics2D, s: String, x: Float, y: Float, h: Int) {

    val fm = g.getFontMetrics
    val bounds = fm.getStringBounds(s, g)
    val textY = y + (h - bounds.getHeight.toFloat) / 2 + fm.getAscent

    if (g.getClipBounds.intersects(x, textY, bounds.getWidth, bounds.getHeight))
      g.drawString(s, x, textY)
  }

  def drawWithBorder(g: java.awt.Graphics2D, s: String,
    position: Point, fontSize: Float, alignRight: Boolean = false) {

    val oldColour = g.getColor
    val oldFont = g.getFont
    val oldStroke = g.getStroke
    val oldAliasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING)
    val oldComposite = g.getComposite

    g.setFont(g.getFont.deriveFont(fontSize))

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

    var width = 0
    var height = 0
    val fontMetrics = g.getFontMetrics
    // Box width is the widest line and height the sum of line heights, each then padded by 10 px.
    s.split("\n").foreach { line =>
      val bounds = fontMetrics.getStringBounds(line, g)
      width = math.max(width, bounds.getWidth.toInt)
      height += bounds.getHeight.toInt
    }
    width += 10
    height += 10

    val area = new Rectangle(
      if (alignRight) position.x - width else position.x,
      position.y, width, height)

    g.setColor(java.awt.Color.gray.brighter)
    g.setComposite(java.awt.AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f))
    g.fillRoundRect(area.x, area.y, area.width, area.height, 10, 10)
    g.setColor(java.awt.Color.black)
    g.setStroke(new BasicStroke(1.5f))
    g.drawRoundRect(area.x, area.y, area.width, area.height, 10, 10)
    // The composite is reset before the text, so only the panel is translucent.
    g.setComposite(oldComposite)
    val lines = s.split("\n")
    for (i <- 0 until lines.length) {
      val line = lines(i)
      val lineHeight = g.getFontMetrics.getStringBounds(line, g).getHeight.toInt
      // The baseline for line i sits i+1 line heights below the top plus 3 px (5 - 2 in integer
      // arithmetic).
      val lineY = area.y + (i + 1) * lineHeight + 5 - (5 / 2)
      val lineX = area.x + 5
      g.drawString(line, lineX, lineY)
    }
    g.setColor(oldColour)
    g.setFont(oldFont)
    g.setStroke(oldStroke)
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAliasing)
  }
}
