/*
 * Settings dialog with image-profile, output and advanced tabs above a row of cancel and OK
 * buttons. The tabs appear only once init has been called with the image descriptors, and later
 * calls change nothing. OK saves each tab and publishes the saved profiles before closing. Cancel
 * reverts each tab to its stored values before closing.
 */
package com.fenreza.ui.iface.settings

import com.fenreza.ui.domain.ImageDescriptor
import com.fenreza.ui.iface.events.UpdateImageProfiles
import com.fenreza.ui.params.ImageProfile
import com.fenreza.ui.util._
import swing._
import swing.event.UIElementShown
import swing.BorderPanel.Position._

/**
 * Persists changes to settings.
 *
 */
class SettingsDialog(owner: Window) extends Dialog(owner) {

  private val generalBundle = ResourceBundle.fetch("general")
  private val menuBundle = ResourceBundle.fetch("menu")
  private val imageProfileBundle = ResourceBundle.fetch("imageprofiles")
  private val outputBundle = ResourceBundle.fetch("settings-output")
  private val advancedBundle = ResourceBundle.fetch("settings-advanced")
  
  private val tabs = new TabbedPane
  /**
   * Stays None until init runs, so save, cancel and profiles check it and still work before init.
   */
  private var imageProfileManager: Option[ImageProfileManager] = None
  /**
   * Lazy, so the output form and its preference reads are only created when init, save or cancel
   * first touches it.
   */
  private lazy val outputs = new OutputSettings(owner)
  private lazy val advanced = new AdvancedSettings
  private val saveButton: Button = new Button(Action(generalBundle("ok")) {
    save()
    close()
  })
  private val cancelButton: Button = new Button(Action(generalBundle("cancel")) {
    cancel()
    close()
  })
  private val savePanel = new FlowPanel(FlowPanel.Alignment.Right)(
    cancelButton,
    saveButton
  )
  
  this.title = menuBundle("settings")
  this.contents = new BorderPanel {
    border = Swing.EmptyBorder(8)
    add(tabs, Center)
    add(savePanel, South)
  }
  
  def init(descriptors: Seq[ImageDescriptor]): Unit = {
    // Existing pages mean init already ran, and returning here stops a second call from adding
    // duplicate tabs and handlers.
    if(tabs.pages.length > 0) return
      
    imageProfileManager = Some(new ImageProfileManager(descriptors))
    
    // Build tabs
    tabs.pages += new TabbedPane.Page(imageProfileBundle("image-profiles"), imageProfileManager.get)
    tabs.pages += new TabbedPane.Page(outputBundle("title"), outputs)
    tabs.pages += new TabbedPane.Page(advancedBundle("title"), advanced)
    
    // Make sure advanced prefs are loaded when opening
    listenTo(this)
    reactions += {
      case UIElementShown(_) => opened()
    }
    
    pack()
    peer.setLocationRelativeTo(owner.peer)
  }
  
  def opened() = { 
    advanced.reload()
  }
  
  def save(): Unit = {
    if(imageProfileManager.isDefined) {
      imageProfileManager.get.save()
      // Published only when a manager exists, and it carries the profiles that were just saved.
      publish(UpdateImageProfiles(imageProfileManager.get.profiles))
    }
    outputs.save()
    advanced.persistence.save()
  }
  
  def cancel(): Unit = {
    if(imageProfileManager.isDefined) {
      imageProfileManager.get.cancel()
    }
    outputs.cancel()
    advanced.reload()
  }
  
  /**
   * Empty before init, because the Option then holds no manager.
   */
  def profiles: Seq[ImageProfile] = imageProfileManager.toList.flatMap(_.profiles)
}
