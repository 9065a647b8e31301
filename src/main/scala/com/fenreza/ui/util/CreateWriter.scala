/*
 * Wraps a FileWriter over the given file, replacing its contents, in a serializable function.
 */
package com.fenreza.ui.util

import java.io.{File, FileWriter, BufferedWriter}

// factory-function for BufferedWriters
final class CreateWriter extends Function[File,BufferedWriter] with Serializable { 
  def apply(file: File) = new BufferedWriter(new FileWriter(file))
}
