/*
 * Both kinds behave the same: they pass the stored value to the owner's pendingAckCallback. The
 * callback is read when a() runs, not at construction, and if it is null nothing happens.
 */
package app.core;

public final class ProgressNotifier implements m.a_2 {
   public final int kind;
   public final ChatSessionController owner;
   public final int value;

   public ProgressNotifier(ChatSessionController owner, int value, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.value = value;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0: {
            GhostTask callback = this.owner.pendingAckCallback;
            if (callback != null) {
               callback.invokeSuspend(this.value);
            }
            return b.g_2.c;
         }
         default: {
            GhostTask callback = this.owner.pendingAckCallback;
            if (callback != null) {
               callback.invokeSuspend(this.value);
            }
            return b.g_2.c;
         }
      }
   }
}
