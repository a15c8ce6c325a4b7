/*
 * Answers one system query per kind from a single a() method. These include clock readings, the
 * default time zone, native live-line stats and frames, random values, a main-looper Handler, and
 * checks on the app's readiness and call state. Native calls are wrapped so that any Throwable
 * falls back to a default value. Return types vary by kind: boxed Long, Integer, Double, Boolean,
 * byte[] or objects. Each caller must therefore cast to the type its kind returns.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;

import java.lang.ref.Reference;
import java.security.SecureRandom;
import java.util.Set;
import java.util.TimeZone;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class SystemProbe implements Supplier {
   public final int kind;

   public SystemProbe(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0: {
            Set instances = GhostApp.LIVE_LINK_REASONS;
            // elapsedRealtime counts from boot and keeps running in deep sleep, while
            // currentTimeMillis in other kinds follows the wall clock and can jump.
            return SystemClock.elapsedRealtime();
         }
         case 1: {
            TimeZone zone = TimeZone.getDefault();
            // Throws if the default time zone is null, so the caller never receives null.
            zone.getClass();
            return zone;
         }
         case 2:
            return System.currentTimeMillis();
         case 3:
            return System.currentTimeMillis();
         case 4:
            return System.currentTimeMillis();
         case 5:
            return SystemClock.elapsedRealtime();
         case 6: {
            byte[] stats = null;
            try {
               stats = NativeBridge.nativeLiveLineStats();
            } catch (Throwable e) {
            }

            // If the native call throws, parseRecordHeader receives null.
            return ChatUtils.parseRecordHeader(stats);
         }
         case 7:
            return System.currentTimeMillis();
         case 8: {
            int frames = 0;
            try {
               frames = NativeBridge.nativeLiveLineFrames();
            } catch (Throwable e) {
            }

            // Returns 0 when the native frame count cannot be read.
            return frames;
         }
         case 9:
            try {
               NativeBridge.nativeLiveLineReopen();
            } catch (Throwable e) {
            }

            return Unit.INSTANCE;
         case 10:
            return SystemClock.elapsedRealtime();
         case 11: {
            int mode = MainActivity.DEFAULT_MODE;
            // Returns a Long 0, unlike kind 28, which returns an Integer 0.
            return 0L;
         }
         case 12: {
            int mode = MainActivity.DEFAULT_MODE;
            return Unit.INSTANCE;
         }
         case 13: {
            int mode = MainActivity.DEFAULT_MODE;
            return System.currentTimeMillis();
         }
         case 14: {
            // Fills 32 fresh bytes from a new SecureRandom on every call.
            byte[] bytes = new byte[32];
            (new SecureRandom()).nextBytes(bytes);
            return bytes;
         }
         case 15:
            return new Handler(Looper.getMainLooper());
         case 16: {
            Reference ref = UiDispatch.mainRef;
            GhostApp app;
            // True only when the weak reference exists, its GhostApp is still reachable, and that
            // app reports ready.
            if (ref == null || (app = (GhostApp)ref.get()) == null || !app.isReady()) {
               return false;
            }

            return true;
         }
         case 17: {
            Reference ref = UiDispatch.mainRef;
            if (ref != null) {
               GhostApp app = (GhostApp)ref.get();
               if (app != null) {
                  CallStateMachine callModel = app.callController().session;
                  // True while the call model is in any phase other than IDLE, or is marked busy.
                  return callModel.state != CallPhase2.IDLE || callModel.awaitingMic ? true : false;
               } else {
                  return false;
               }
            } else {
               return false;
            }
         }
         case 18:
            UiDispatch.runOnMain();
            return Unit.INSTANCE;
         case 19:
            // Converts nanoTime to milliseconds by integer division; for example, 5,000,000,000 ns
            // gives 5000. The result is monotonic but has no fixed origin.
            return System.nanoTime() / 1000000L;
         case 20:
            return SystemClock.elapsedRealtime();
         case 21:
            return System.currentTimeMillis();
         case 22:
            return System.currentTimeMillis();
         case 23:
            try {
               Thread.sleep(150L);
            } catch (InterruptedException e) {
               // Restores the interrupt flag after an interrupted sleep so that code further up
               // the thread can still see it.
               Thread.currentThread().interrupt();
            }

            return Unit.INSTANCE;
         case 24:
            return new ValueSupplier2(1);
         case 25:
            return Math.random();
         case 26: {
            Supplier lock = ListenerRegistry.lock;
            // Uses the value from lock.a() but never less than 3000; for example, 1200 gives 3000
            // and 5000 gives 5000.
            return Math.max(3000L, (long)((Number)ListenerRegistry.lock.get()).intValue());
         }
         case 27: {
            Supplier lock = ListenerRegistry.lock;
            return Math.max(3000L, (long)((Number)ListenerRegistry.lock.get()).intValue());
         }
         case 28: {
            Supplier lock = ListenerRegistry.lock;
            return 0;
         }
         default:
            return SystemClock.elapsedRealtime();
      }
   }
}
