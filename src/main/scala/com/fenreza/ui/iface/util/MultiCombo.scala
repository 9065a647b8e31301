/*
 * A Swing combo box with a prompt entry, a "multiple" entry and one entry per value, where
 * choosing "multiple" opens an OK/Cancel dialog listing the values for picking several. init must
 * run first: it loads the values and, when saveKey is nonempty, restores the saved selection. Each
 * later user pick runs select, which updates the selection, publishes SelectionChanged from the
 * panel and saves the item names joined by '|'.
 */
package com.fenreza.ui.iface.util

import scala.swing._
import scala.swing.event.SelectionChanged

import com.fenreza.ui.util.Preferences
import com.fenreza.ui.util.ResourceBundle

class MultiCombo[T](title : String, saveKey : String = "")
    extends GridPanel(1, 1) {
  opaque = false

  private var _parent : Component = _
  private val bundle = ResourceBundle.fetch("general")

  private var selected = List[Item]()

  private val prompt = new Item(title)
  private val multiple = new Item(s"<${bundle("multicombo.multiple")}>")

  private var data : Seq[Item] = Seq()
  val combo = new ComboBox[Item](Seq(prompt))
  contents += combo

  /**
   * True only while init sets the combo itself, so the reaction skips select and does not publish
   * or save.
   */
  private var adjusting = false

  def parent : Component = _parent

  def parent_=(parent : Component) {
    _parent = parent
  }
  
  def init(data0 : Seq[T]) {
    data = data0 map { o => new Item(o.toString, o) }
    val all = Seq(prompt, multiple) ++ data
    combo.peer.setModel(ComboBox.newConstantModel(all))
    if (!saveKey.isEmpty) {
      selected = Nil
      // the saved selection is the item names joined by '|'
      Preferences(getClass)(saveKey) foreach { s =>
        val s1 = s.split('|')
        // Saved names matching no value are dropped; for example "a|zz" with values a and b
        // restores only a.
        selected = s1.flatMap { n => data.find(_.toString == n) }.toList
      }
      adjusting = true
      selected.size match {
        case 0 =>
        case 1 => combo.selection.item = selected.head
        case _ => combo.selection.item = multiple
      }
      adjusting = false
    }
  }

  private def select() {
    val selectedItem = combo.selection.item
    if (selectedItem == multiple) {
      combo.peer.hidePopup()
      val view = new ListView(data)
      // Selected items are the same instances held in data, so indexOf finds them.
      view.peer.setSelectedIndices(selected map { i =>
        data indexOf i
      } toArray)
      val pane = new ScrollPane(view).peer
      if (Dialog.showConfirmation(_parent, pane, title,
          Dialog.Options.OkCancel, Dialog.Message.Plain) == Dialog.Result.Ok)
        // On Cancel the previous selection stays, yet it is still published and saved.
        selected = Nil ++ view.selection.items
    }
    else {
      if (selectedItem == prompt)
        selected = Nil
      else
        selected = List(selectedItem)
    }
    publish(new SelectionChanged(this))
    if (!saveKey.isEmpty) {
      Preferences(getClass)(saveKey) = selected map { _.toString } mkString "|"
    }
  }
  
  listenTo(combo.selection)
  reactions += {
    case e : SelectionChanged if combo == e.source =>
      if (!adjusting)
        select()
  }

  /**
   * The prompt and multiple entries carry None, so they never appear here.
   */
  def items : List[T] =
    selected flatMap { _.item }

  class Item private (string : String, val item : Option[T]) {
    def this(string : String) {
      this(string, None)
    }
    def this(string : String, item : T) {
      this(string, Some(item))
    }
    override def toString = string
  }
  
}
