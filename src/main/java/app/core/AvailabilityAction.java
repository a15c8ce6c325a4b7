/*
 * Reports an availability result to an AuthCallback2, chosen by kind.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class AvailabilityAction implements Supplier {
   public final int kind;
   public final AuthCallback2 target;

   public AvailabilityAction(AuthCallback2 target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0:
            // Kind 0 and every kind above 1 report UNAVAILABLE; only kind 1 reports NOT_READY.
            this.target.invoke(ResultStatus.UNAVAILABLE);
            return Unit.INSTANCE;
         case 1:
            this.target.invoke(ResultStatus.NOT_READY);
            return Unit.INSTANCE;
         default:
            this.target.invoke(ResultStatus.UNAVAILABLE);
            return Unit.INSTANCE;
      }
   }
}
