/*
 * Draws a three-character seven-segment display on a black background inside a raised-and-lowered
 * bevel border. Calling code stores the characters and a decimal-point position, then repaints.
 * paintComponent turns each stored character into the segments built by Digits and draws them left
 * to right.
 */
package com.fenreza.ui.iface.component

import java.awt.{ Color, Graphics2D, Insets }
import java.util.Arrays.fill
import scala.swing.{ Component, Swing }
import scala.swing.Swing.{ BeveledBorder, CompoundBorder, Lowered, Raised }

import com.fenreza.ui.iface.util.AntiAliasing
import com.fenreza.ui.iface.component.digit._

class Counter(digitCount: Int) extends Component {
  // the display always has three digits, whatever is requested
  private val count = 3
  /**
   * Filled with spaces below, so the display stays blank until code is first called.
   */
  private val digits = new Array[Char](count)

  /**
   * 1-based index of the digit that gets the dot flag; 0 matches no index in the paint loop, so no
   * digit gets it.
   */
  private var dot = 0

  fill(digits, ' ')

  border = CompoundBorder(
    BeveledBorder(Raised, Color.LIGHT_GRAY, Color.GRAY),
    BeveledBorder(Lowered, Color.LIGHT_GRAY, Color.GRAY))

  def code(text: String): Unit = code(text, 0)

  /**
   * Rejects codes that are not exactly three characters and dot positions outside 0..3; for
   * example, code("12E", 2) passes true to the second digit only.
   */
  def code(code: String, dotPos: Int): Unit = {
    if (code.length != count) {
      throw new IllegalArgumentException(s"Expected ${digits.length}-digit code")
    } else if (dotPos < 0 || dotPos > digits.length) {
      throw new IllegalArgumentException(s"Expected dot in range: 0..${ digits.length }")
    }

    digits(0) = code.charAt(0)
    digits(1) = code.charAt(1)
    digits(2) = code.charAt(2)

    dot = dotPos

    repaint
  }

  override def paintComponent(g: Graphics2D) = {
    super.paintComponent(g)

    val background = g.getColor

    g setColor Color.BLACK
    g.fillRect(0, 0, peer.getWidth, peer.getHeight)

    // Moves the origin past the border and the left and top margins; the last translate undoes
    // this together with the shifts made for each digit.
    g.translate(x, y)

    AntiAliasing on g

    // The width left after both margins and the right inset is split three ways; a 200-pixel
    // borderless counter gives (200 - 20) / 3 = 60.
    val w = (peer.getWidth - (x + spaceHoriz + borderInsets.right)) / count

    val creator = Digits(
      width = w,
      height = peer.getHeight - (y + spaceVert + borderInsets.bottom)
    )

    // segment g is renamed, so g stays the Graphics2D
    import creator.segments.{g => mid, _}

  	for (i <- 1 to count) {
      // Characters other than space, 0-9, E and r match no case and raise a MatchError while
      // painting.
      val digit = (digits(i - 1), i == dot) match {
        case (' ', z) => new Digit(creator, z)
        case ('0', z) => new Digit(creator, z, a, b, c, d, e, f)
        case ('1', z) => new Digit(creator, z, b, c)
        case ('2', z) => new Digit(creator, z, a, b, mid, e, d)
        case ('3', z) => new Digit(creator, z, a, b, mid, c, d)
        case ('4', z) => new Digit(creator, z, f, mid, b, c)
        case ('5', z) => new Digit(creator, z, a, f, mid, c, d)
        case ('6', z) => new Digit(creator, z, a, f, e, d, c, mid)
        case ('7', z) => new Digit(creator, z, a, b, c)
        case ('8', z) => new Digit(creator, z, a, b, c, d, e, f, mid)
        case ('9', z) => new Digit(creator, z, a, f, mid, b, c, d)
        case ('E', z) => new Digit(creator, z, a, f, mid, e, d)
        case ('r', z) => new Digit(creator, z, mid, e)
      }

      digit draw g

      g.translate(w, 0)
    }

    AntiAliasing off g

    g setColor background

    // Reverses translate(x, y) plus the three shifts of w, so later painting starts from the
    // original origin.
    g.translate(-(x + w * count), -y)
  }

  private val borderInsetsNone = new Insets(0, 0, 0, 0)

  private def borderInsets = if (peer.getBorder == null) borderInsetsNone
    else peer.getBorder.getBorderInsets(peer)

  /**
   * Margins scale with size: a twentieth of the width and a tenth of the height.
   */
  private def spaceHoriz: Int = peer.getWidth / 20
  private def spaceVert: Int = peer.getHeight / 10

  private def x: Int = borderInsets.left + spaceHoriz
  private def y: Int = borderInsets.top + spaceVert
}
