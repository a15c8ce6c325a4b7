/*
 * Runs one of two actions on a Composer, chosen by kind: a full reset, or clearing the inner
 * composer.
 */
package app.core;

public final class LifecycleAction implements m.a_2 {
   public final int kind;
   public final Composer owner;

   public LifecycleAction(Composer owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0:
            this.owner.resetAll();
            return b.g_2.c;
         default:
            // The inner composer is cleared only when the owner is in CREATE mode; otherwise this
            // kind does nothing.
            if (this.owner.mode == NavTarget.CREATE) {
               this.owner.composer.clearComposer();
            }

            return b.g_2.c;
      }
   }
}
