/*
 * Reacts to a TaskOutcome. TOUCHED runs second, then submits a LambdaTask built from context,
 * tracker, owner and done to the owner's TaskRunner. FAILED runs first and then reports CANCELLED
 * to done. Any other outcome only reports CANCELLED, without running first. Every path returns
 * Done.INSTANCE.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TouchedHandler implements Function1 {
   public final LockScreenTask first;
   public final CallbackRouter done;
   public final LockScreenTask second;
   public final ContactView owner;
   public final ViewModelHolder context;
   public final FingerprintSeal tracker;

   public TouchedHandler(LockScreenTask first, CallbackRouter done, LockScreenTask second, ContactView owner, ViewModelHolder context, FingerprintSeal tracker) {
      this.first = first;
      this.done = done;
      this.second = second;
      this.owner = owner;
      this.context = context;
      this.tracker = tracker;
   }

   @Override
   public final Object invoke(Object o) {
      TaskOutcome outcome = (TaskOutcome)o;
      CallbackRouter done = this.done;
      if (outcome != TaskOutcome.TOUCHED) {
         if (outcome == TaskOutcome.FAILED) {
            this.first.invoke();
         }

         done.invoke(OpenResult.CANCELLED);
      } else {
         this.second.invoke();
         ContactView owner = this.owner;
         ((TaskListener)owner.host).reject(new LambdaTask(this.context, this.tracker, owner, done, 4));
      }

      return Unit.INSTANCE;
   }
}
