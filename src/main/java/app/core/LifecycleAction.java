/*
 * Runs one of two actions on a Composer, chosen by kind: a full reset, or redrawing the inner
 * composer.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class LifecycleAction implements Supplier {
   public final int kind;
   public final GroupView owner;

   public LifecycleAction(GroupView owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0:
            this.owner.resetAll();
            return Unit.INSTANCE;
         default:
            // The inner composer is redrawn from its draft (emptied when the draft is) only when
            // the owner is in CREATE mode; otherwise this kind does nothing.
            // The draft's store (LineSource.updateMessage) calls it on the engine's worker: the
            // page is redrawn on the main thread, the only one its views allow.
            if (this.owner.mode == NavTarget.CREATE) {
               ((android.app.Activity) this.owner.host.host.first).runOnUiThread(this.owner.composer::render);
            }

            return Unit.INSTANCE;
      }
   }
}
