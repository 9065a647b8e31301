/*
 * Draws a round lamp with a white radial highlight and a text label to its right. Setting on
 * switches between the given colour and a much darker one, then repaints. An LED given a group
 * registers itself there, so all members draw their labels at the smallest font size any of them
 * last computed.
 */
package com.fenreza.ui.iface.component

import java.awt.{ BasicStroke, Color, Graphics2D, MultipleGradientPaint, RadialGradientPaint }
import java.awt.geom.Point2D
import scala.swing.Component
import scala.math.{ max, min }
import com.fenreza.ui.iface.util.{ AntiAliasing, GraphicsText }

object LED {
}

class LED(colour: Color, text: String, group: Option[LEDGroup]) extends Component {
  private val offColour = colour.darker.darker.darker

  // Registration happens once, at construction; the group's set is what each paint reads to find
  // the shared font size.
  group foreach { _.leds += this }

  private var _fontSize = 13f

  private var _on = false

  def fontSize = _fontSize

  def on: Boolean = _on

  def on_=(on: Boolean) = {
    _on = on
    repaint
  }

  override def paintComponent(g: Graphics2D) = {
    super.paintComponent(g)

    val origColour = g.getColor
    val origFont = g.getFont

    AntiAliasing on g

    val awidth = peer.getWidth - 1
    val aheight = peer.getHeight - 1

    // The lamp is a square whose side is the smaller of width and height; the width left over
    // holds the label.
    val (width, height) = {
      val d = min(awidth, aheight)
      (d, d)
    }

    _fontSize = GraphicsText.getBestFontSize(g, text, awidth - width, aheight)
    // Takes the minimum over the whole group, and members not yet painted still report 13.
    g.setFont(g.getFont.deriveFont(group.map(_.leds.map(_.fontSize).reduceLeft(min)) getOrElse _fontSize))

    g.setColor(Color.BLACK)
    val hgap = g.getFontMetrics.charWidth('w') / 2f
    GraphicsText.drawStringCenterVert(g, text, width + hgap, 0f, aheight)

    val center = new Point2D.Float(width / 3, height / 3)
    // The radius is at least 1; a 30-pixel lamp gives 30 / 2 / 6 = 2.
    val radius = max(1, (width + height) / 2 / 6)
    val focus = new Point2D.Float(width / 4, height / 4)
    val dist = Array(0.2f, 1f)

    val current = if (_on) colour else offColour
    val colors = Array(Color.WHITE, current)

    val paint = new RadialGradientPaint(center, radius, focus, dist, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE)

    g setPaint paint

    g.fillOval(1, 1, width, height)

    val stroke = width / 12f
    val strokei = stroke.toInt
    val strokeHalf = strokei / 2

    g setStroke new BasicStroke(stroke)
    g setColor current.darker

    g.drawOval(strokeHalf, strokeHalf, width - strokei, height - strokei)

    AntiAliasing off g

    g setColor origColour
    g setFont origFont
  }
}
