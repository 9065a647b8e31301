package com.fenreza.ui.util

/**
 * Adapter for Mac OS X specific handlers.
 */
class MacAdapterClass {

  private var quitHandler  : Option[() => Unit] = None
  private var aboutHandler : Option[() => Unit] = None

  /**
   * Wrapper for MacOS X-specific handlers.
   *
   * @param handler handles application quit requests.
   */
  def installQuitHandler(handler: => Unit) {

    // The handler is kept as a thunk, so it runs on each request rather than now.
    this.quitHandler = Some(() => handler)
      
    import apple.dts.samplecode.osxadapter.OSXAdapter
    OSXAdapter.setQuitHandler(this, method("quit"))
  }

  /**
   * Wrapper for MacOS X-specific handlers.
   *
   * @param handler handles application "about" requests.
   */
  def installAboutHandler(handler: => Unit) {

    this.aboutHandler = Some(() => handler)
      
    import apple.dts.samplecode.osxadapter.OSXAdapter
    OSXAdapter.setAboutHandler(this, method("about"))
  }
 
  // These methods are callbacks for the MacOS X adapter
  def quit = this.quitHandler.foreach(_())
  /**
   * Does nothing until a handler has been installed.
   */
  def about = this.aboutHandler.foreach(_())

  /**
   * Finds the no-argument quit or about callback by name, so renaming either breaks the lookup.
   */
  private def method(name: String) = 
    classOf[MacAdapterClass].
      getDeclaredMethod(name, Array[Class[_]](): _*)
}
