/*
 * Both kinds behave the same: they pass the stored value to the owner's pendingAckCallback. The
 * callback is read when a() runs, not at construction, and if it is null nothing happens.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ProgressNotifier implements Supplier {
   public final int kind;
   public final ChatSessionController owner;
   public final int value;

   public ProgressNotifier(ChatSessionController owner, int value, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.value = value;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0: {
            GhostTask callback = this.owner.pendingAckCallback;
            if (callback != null) {
               callback.invoke(this.value);
            }
            return Unit.INSTANCE;
         }
         default: {
            GhostTask callback = this.owner.pendingAckCallback;
            if (callback != null) {
               callback.invoke(this.value);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
