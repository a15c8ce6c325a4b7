/*
 * Schedules and cancels delayed tasks using one of two backends, chosen by the constructor. Kind 0
 * delegates to a DelayedTaskFactory and later cancels its handle as a Cancellable. Kind 1 posts
 * wrapped tasks on a main-thread Handler and removes them as Runnables. A handle returned by
 * schedule must be cancelled through the same instance.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import app.core.functions.Supplier;

public final class Scheduler2
{
   public final int kind;
   public final Object handler;

   public Scheduler2( DelayedTaskFactory factory )
   {
      this.kind = 0;
      this.handler = factory;
   }

   public Scheduler2()
   {
      this.kind = 1;
      this.handler = new Handler( Looper.getMainLooper() );
   }

   public final void cancel ( Object message )
   {
      switch ( this.kind )
      {
         case 0:
            // getClass() throws a NullPointerException on a null handle, so it serves as a null
            // check.
            message.getClass();

            ( (Cancellable) message ).cancel();
            return;
         default:
            message.getClass();

            ( (Handler) this.handler ).removeCallbacks ( (Runnable) message );
            return;
      }
   }

   public final Object schedule ( long delay , Supplier task )
   {
      Object result;
      switch ( this.kind )
      {
         case 0:
            result = ( (DelayedTaskFactory) this.handler ).invoke ( delay , task );
            return result;
         default:
            int callback =19;
            // The task is wrapped in a DispatchTask with code 19 so it can be posted, and the same
            // object is returned so cancel can remove it.
            result = new DispatchTask ( callback , task );
            ( (Handler) this.handler ).postDelayed ( (DispatchTask) result , delay );
            return result;
      }
   }
}
