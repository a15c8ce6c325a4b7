/*
 * Runs one of two actions on a VoiceMessageController, chosen by kind when a() is called. Both
 * branches return Unit.INSTANCE.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ActionTask3 implements Supplier {
   public final int kind;
   public final ChatStore owner;

   public ActionTask3(int kind, ChatStore owner) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0: {
            // Saving is scheduled only when the state holds a token, but the timeout is scheduled
            // either way.
            ChatStore owner = this.owner;
            String token = owner.state.peer;
            if (token != null) {
               owner.scheduleSave(token);
            }

            owner.scheduleTimeout();
            return Unit.INSTANCE;
         }
         default: {
            ChatStore owner = this.owner;
            // Any kind other than 0 logs out through the store and hands the resulting Job to the
            // dispatcher wrapped in a ConfirmAction.
            ViewUtils job = owner.store.logout();
            owner.dispatcher.reject(new SyncTask(job, owner, 27));
            return Unit.INSTANCE;
         }
      }
   }
}
