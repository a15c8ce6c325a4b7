/*
 * One receiver class serving several roles, chosen by kind, with target cast to the matching
 * owner. Kind 0 handles the safety-net broadcast for a LineService, and kind 1 refreshes a
 * MainActivity's call host. Kind 2 pushes an update into a screen-state watcher, and any other
 * kind into a power-state watcher. For kind 0 it marks the app alive, refreshes the connection,
 * retries through the backoff ticker when the deadline has passed, and reschedules the next safety
 * net.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;
import app.ghostline.chat.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AppBroadcastReceiver extends BroadcastReceiver {
   public final int kind;
   public final Object target;

   /**
    * target's type must match kind, because onReceive casts it without checking.
    */
   public AppBroadcastReceiver(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      switch(this.kind) {
         case 0:
            // Other actions are ignored, and a null intent counts as having no action.
            if(Intrinsics.areEqual(intent != null ? intent.getAction() : null, "app.ghostline.chat.SAFETY_NET")) {
               LineService service = (LineService) this.target;
               // Once the service is destroyed or the device is offline, nothing runs, not even
               // the rescheduling.
               if(!service.destroyed && new GhostAppCallbacks(service.app).hasNetwork()) {
                  boolean due = service.ticker.due;
                  GhostApp app = service.app;
                  if(app == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("app");
                     throw null;
                  }

                  ((LiveLineWatchdog) app.aliveTracker.getValue()).touch();
                  GhostApp refreshApp = service.app;
                  if(refreshApp == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("app");
                     throw null;
                  }

                  refreshApp.refreshConnection();
                  ReconnectBackoff ticker = service.ticker;
                  long elapsedRealtime = SystemClock.elapsedRealtime();
                  // Retries only once the backoff deadline has passed
                  retry: {
                     // The deadline check and markFired happen as one step under the ticker's
                     // monitor, the same one the service takes when it disables the ticker. With a
                     // deadline of 5,000 ms, a reading of 4,999 skips the retry, while 5,000 or
                     // later fires it unless the ticker is paused or disabled.
                     synchronized(ticker) {
                        Long deadline = ticker.deadline;
                        if(deadline == null) {
                           break retry;
                        }

                        long deadlineMs = deadline;
                        if(ticker.paused || !ticker.enabled || elapsedRealtime < deadlineMs) {
                           break retry;
                        }

                        ticker.scheduleIdle(elapsedRealtime);
                     }

                     // The connection monitor and retryNow run only after the ticker's lock has
                     // been released.
                     GhostApp monitorApp = service.app;
                     if(monitorApp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                     }

                     monitorApp.connectionMonitor();
                     GhostApp retryApp = service.app;
                     if(retryApp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                     }

                     ((SessionPort) retryApp.retryPlanner.getValue()).getRetries();
                  }

                  // Runs whether or not a retry fired, so the safety net keeps rescheduling while
                  // the service is alive and online.
                  service.scheduleSafetyNet();
               }
            }

            return;
         case 1: {
            // If callHost is null, Intrinsics.throwUninitializedPropertyAccessException is called and throw null follows.
            CallScreenPresenter host = ((MainActivity) this.target).callHost;
            if(host == null) {
               Intrinsics.throwUninitializedPropertyAccessException("callHost");
               throw null;
            }

            host.refresh();
            return;
         }
         case 2:
            ((ScreenStateWatcher) this.target).update(true);
            return;
         case 3:
            // The voice session's screen-off receiver (ChatHelpers2.getOrCreateController): the
            // screen went off, so recording and playback stop.
            ((VoiceRecorderController) this.target).onScreenLockChanged(true);
            return;
         default:
            ((PowerStateWatcher) this.target).update(true);
            return;
      }
   }
}
