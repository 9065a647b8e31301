/*
 * Holds a shared UTF-8 Charset, looked up once when the object initialises.
 */
package com.fenreza.ui.util

import java.nio.charset._

object Files {

  final val charset = Charset.forName("UTF-8")
}
