package com.fenreza.ui.iface.settings

import scala.swing._
import scala.swing.event._
import javax.swing.event.{ListSelectionListener, ListSelectionEvent}
import javax.swing.{JList, ListSelectionModel}
import com.fenreza.ui.util.ResourceBundle
import com.fenreza.ui.iface.swing._
import com.fenreza.ui.params.ImageProfile

/**
 * Provides and edits the list of image profiles.
 * @param editor the `ImageProfileEditor` for editing the profiles
 * @param initial a list of `ImageProfile` to `edit`
 * @param base the `ImageProfile` upon which new profiles are `add`ed
 */
class ImageProfileSelection(editor: ImageProfileEditor, initial: Seq[ImageProfile], base: Option[ImageProfile],
                            defaultProfiles: Seq[ImageProfile]) extends BorderPanel {

  val bundle = ResourceBundle.fetch("imageprofiles")
  var locked = initial

  val profiles = new MutableListModel[ImageProfile](initial)
  val list = new JList[ImageProfile](profiles)
  var uniqueCount = 0

  val addB = new Button(bundle("add"))
  val removeB = new Button(bundle("remove"))
  val copyB = new Button(bundle("copy"))
  val updateB = new Button(bundle("update"))

  /**
   * Ensures `item` is unique in the list (by appending '(n)' if necessary), then adds it.
   */
  def addUnique(item: ImageProfile) = {
    val profile = if (profiles.elements.exists(_.name == item.name)) {
      // The counter is shared by every name and never reset. Adding "New" three times gives "New",
      // "New (1)", "New (2)".
      do uniqueCount += 1 while (profiles.elements.exists(_.name == item.name + " (" + uniqueCount + ")"))
      item.copy(name = item.name + " (" + uniqueCount + ")")
    } else {
      item
    }

    profiles += profile
  }

  add(new FlowPanel(FlowPanel.Alignment.Left)() {
    contents += addB
    contents += removeB
    contents += copyB
    contents += updateB
    addB.tooltip = bundle("add.tooltip")
    removeB.tooltip = bundle("remove.tooltip")
    copyB.tooltip = bundle("copy.tooltip")
    updateB.tooltip = bundle("update.tooltip")
    listenTo(addB, removeB, copyB, updateB)
    reactions += {
      case ButtonClicked(`addB`) => add()
      case ButtonClicked(`removeB`) => remove()
      case ButtonClicked(`copyB`) => copy()
      case ButtonClicked(`updateB`) => update()
    }
  }, BorderPanel.Position.North)

  /**
   * Adds a new profile (if there is a `base` profile)
   */
  def add() = {
    base foreach { profile =>
      addUnique(profile.copy(name = bundle("new-name")))
    }
  }

  /**
   * Removes the selected profile.
   */
  def remove() = {
    profiles.model.removeElement(selected.get)
  }

  /**
   * Copies the selected profile.
   */
  def copy() = {
    val item = selected.get
    addUnique(item.copy(name = item.name + " " + bundle("copy-postfix")))
  }

  /**
   * Adds each default profile whose name is not yet in the list.
   */
  def update() = {
    val current = profiles.elements
    defaultProfiles foreach { profile =>
      if (!current.exists(profile.name == _.name)) {
        profiles += profile
      }
    }
  }

  /**
   * Returns the profile, if any, that is selected in the list
   * @return the profile, if any, that is selected in the list
   */
  def selected = Option(list.getSelectedValue)

  add(new ScrollPane(Component.wrap(list)), BorderPanel.Position.Center)
  list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
  list.getSelectionModel.addListSelectionListener(new ListSelectionListener {
    override def valueChanged(e: ListSelectionEvent) {
      // Only the final event of a selection change is handled, so the editor is not reloaded for
      // each intermediate step of a drag.
      if (!e.getValueIsAdjusting) {
        updateButtons()
        editor.edit(selected)
      }
    }
  })

  def updateButtons() = {
    // Remove and copy call `selected.get`, which throws when nothing is selected, so those buttons
    // stay disabled without a selection. Add and update need no selection.
    List(removeB, copyB).foreach( _.enabled = list.getSelectedIndex != -1 )
  }
  // Sets the initial state, since nothing is selected yet.
  updateButtons()

  /**
   * Sets the selected profile to `imageProfile`
   */
  private def changed(imageProfile: ImageProfile): Unit = {
    val index = list.getSelectedIndex
    // Editor changes that arrive with no selection are dropped.
    if (index != -1) {
      profiles.model.setElementAt(imageProfile, index)
    }
  }

  // Editor changes are written back into the selected slot of the list.
  editor.listener = changed
}
