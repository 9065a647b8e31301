/*
 * Takes process events as an actor, sends each through Lexer.parse, and passes the result to an
 * Interpreter that serves the given consumer; it starts that interpreter before itself.
 */
package com.fenreza.ui.dtc.parser

import com.fenreza.ui.event.InEvent
import com.fenreza.ui.util.Reactor
import com.fenreza.ui.util.processmonitor.ProcessEvent

final class Parser(consumer: Reactor[InEvent]) extends Reactor[ProcessEvent] {
  val interpreter = new Interpreter(consumer)

  override def begin = {
    // The interpreter starts before this reactor forwards lexed events to it.
    interpreter.begin
    super.begin
  }

  def act() {
    loop {
      react {
        case event: ProcessEvent =>
          interpreter ! Lexer.parse(event)
        case other =>
          // A message that is not a ProcessEvent is rejected by throwing, not dropped without
          // notice.
          throw new IllegalArgumentException("Unexpected: " + other.toString)
      }
    }
  }
}
