/*
 * Shows an open dialog for a file or a directory and remembers, per dialog title, the folder last
 * chosen. On Mac it uses a native AWT FileDialog, switched to directory picking by a system
 * property; elsewhere it uses a Swing file chooser. Both branches start in the folder read by
 * getDefault and store the chosen folder through setDefault, so the next open with the same title
 * starts there.
 */
package com.fenreza.ui.iface.swing

import java.awt.FileDialog
import java.io.File

import scala.swing.FileChooser.Result.Approve
import scala.swing.FileChooser.SelectionMode.DirectoriesOnly

import com.fenreza.ui.util.OperatingSystem
import com.fenreza.ui.util.Preferences

class FileChooser(parent: scala.swing.Window, title: String, directories: Boolean) {
    
    val key = "filechooser.last-dir." + title

    private def nullPeer(c: scala.swing.Component) = if (c == null) null else c.peer

    def open(): Option[File] = {

        val path = if (OperatingSystem.isMac) {
            
            // This JVM-wide property is set on each call from the directories flag, before the
            // dialog is shown.
            System.setProperty("apple.awt.fileDialogForDirectories", String.valueOf(directories))
    
            val dialog = parent match {
                case f: scala.swing.Frame => new FileDialog(f.peer, title)
                case d: scala.swing.Dialog => new FileDialog(d.peer, title)
                case _ => new FileDialog(null: java.awt.Frame, title)
            }
            dialog.setDirectory(getDefault().getAbsolutePath())
            dialog.setVisible(true)
            val file = if (dialog.getFile() != null)
                Some(new File(dialog.getDirectory(), dialog.getFile()).getCanonicalFile())
            else
                None
            dialog.dispose()
            setDefault(file)
            file
    
        } else {
            
            val dialog = new scala.swing.FileChooser(getDefault())
            if (directories)
                dialog.peer.setFileSelectionMode(DirectoriesOnly.id)
            
            // The owner passed to the dialog is the window's first content component, not the
            // window itself.
            val result = dialog.peer.showOpenDialog(nullPeer(parent.contents(0)))
            if (result == Approve.id)
                Some(dialog.peer.getSelectedFile())
            else
                None
        }
        setDefault(path)
        path
    }
    
    private def getDefault(): File = {
        val pref = Preferences(getClass)
        // With nothing stored yet, "." resolves to the working directory of the process.
        new File(pref(key).getOrElse(".")).getCanonicalFile()
    } 
    
    private def setDefault(path: Option[File]) = {
        path.foreach(file => {
            // A chosen file stores its parent folder, while a chosen directory stores itself.
            val dir = if (file.isDirectory) file else file.getParentFile
            Preferences(getClass).update(key, dir.getAbsolutePath())
        })
    }
}

object FileChooser
