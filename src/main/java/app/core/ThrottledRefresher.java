/*
 * Posts TaskRunner3 kind 15 to the main looper at most once per 8 seconds of elapsed realtime,
 * however often a() is called.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ThrottledRefresher implements Supplier {
   public long lastRunMillis;
   public final Context context;

   public ThrottledRefresher(Context context)
   {
      super();
      this.context = context;
   }

   @Override
   public Object get()
   {
      long now = SystemClock.elapsedRealtime();
      boolean willRun = false;
      // Test and stamp happen under the lock so two concurrent callers cannot both pass, while the
      // post happens outside it; 0 means never run. E.g. a run at 10000 blocks further runs until
      // now reaches 18000.
      synchronized (this)
      {
         // Runs at most once every 8 seconds.
         if (lastRunMillis == 0L || now - lastRunMillis >= 8000L) {
            lastRunMillis = now;
            willRun = true;
         }
      }

      if (willRun) {
         new Handler(Looper.getMainLooper()).post(new TaskRunner3(this, 15));
      }
      return Unit.INSTANCE;
   }
}
