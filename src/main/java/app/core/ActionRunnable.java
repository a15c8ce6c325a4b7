/*
 * Runs one of two actions on a ChatViewFactory, chosen by kind. Both branches clear the pending
 * queue's sessionId and notify its current callback only when a session was set.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ActionRunnable implements Supplier {
  public final int kind;
  public final ChatViewFactory state;

  public ActionRunnable(ChatViewFactory state, int arg) {
    int local = arg;
    // Masking with -1 keeps every bit, so kind is simply arg.
    this.kind = local & -1;
    this.state = state;
  }

  public final Object get() {
    int k = this.kind;
    ChatViewFactory s = this.state;
    switch (k) {
      // Kind 0 always calls the builder action afterwards, even when no session was pending.
      case 0:
      {
        PendingMessageQueue r = (PendingMessageQueue) s.state;
        r.getClass();
        if (r.sessionId != null) {
          r.sessionId = null;
          MainAction cb = r.current;
          if (cb != null) cb.get();
        }
        ((MainAction) s.builder).get();
        return Unit.INSTANCE;
      }
      // Every kind other than 0 only clears the session and does nothing further.
      default:
      {
        PendingMessageQueue r = (PendingMessageQueue) s.state;
        if (r.sessionId != null) {
          r.sessionId = null;
          MainAction cb = r.current;
          if (cb != null) cb.get();
          return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
      }
    }
  }
}
