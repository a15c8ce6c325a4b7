/*
 * Reports an availability result to an AuthCallback2, chosen by kind.
 */
package app.core;

public final class AvailabilityAction implements m.a_2 {
   public final int kind;
   public final AuthCallback2 target;

   public AvailabilityAction(AuthCallback2 target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0:
            // Kind 0 and every kind above 1 report UNAVAILABLE; only kind 1 reports NOT_READY.
            this.target.report(ResultStatus.UNAVAILABLE);
            return b.g_2.c;
         case 1:
            this.target.report(ResultStatus.NOT_READY);
            return b.g_2.c;
         default:
            this.target.report(ResultStatus.UNAVAILABLE);
            return b.g_2.c;
      }
   }
}
