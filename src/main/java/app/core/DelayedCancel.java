/*
 * Cancels a pending DispatchTask by removing it from the main handler of the object it was posted
 * to. kind picks how target is cast: 0 for CallScreenPresenter, 1 for GhostApp through
 * mainHandler(), and any other value for ChatOverlayController.
 */
package app.core;

import app.ghostline.chat.GhostApp;

import java.util.Set;

public final class DelayedCancel implements Cancellable {
   public final int kind;
   public final Object target;
   public final Runnable task;

   public DelayedCancel(Object target, Runnable task, int kind) {
      this.kind = kind;
      this.target = target;
      this.task = task;
   }

   @Override
   public final void cancel() {
      int kind = this.kind;
      Runnable task = this.task;
      Object target = this.target;
      // A kind that does not match target's real class throws ClassCastException at the cast
      // below.
      switch(kind) {
         case 0:
            DispatchTask task1 = (DispatchTask)task;
            ((CallScreenPresenter)target).mainHandler.removeCallbacks(task1);
            break;
         case 1:
            DispatchTask task2 = (DispatchTask)task;
            Set registry = GhostApp.LIVE_LINK_REASONS;
            ((GhostApp)target).mainHandler().removeCallbacks(task2);
            break;
         default:
            DispatchTask task3 = (DispatchTask)task;
            ((ChatOverlayController)target).mainHandler.removeCallbacks(task3);
      }
   }
}
