/*
 * Supplies a value chosen by kind each time a is called. The value can be a clock reading, a new
 * single-thread executor, a main-looper Handler, a shared instance or hybrid keys. For kinds 10
 * and 11, the call instead wipes live audio or session state. Nothing is cached, so the executor
 * and Handler kinds return a new object on every call, and the clock kinds read the clock at call
 * time.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class SharedResourceSupplier implements Supplier {
    public final int kind;

    public SharedResourceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
        case 0: {
            // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes, so it
            // suits intervals; it is returned boxed as a Long.
            return SystemClock.elapsedRealtime();
        }
        case 1: {
            // Each executor kind passes a different number to NamedThreadFactory. No reference to
            // the executor is kept here.
            return Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
        }
        case 2: {
            return SystemClock.elapsedRealtime();
        }
        case 3: {
            return SystemClock.elapsedRealtime();
        }
        case 4: {
            return SystemClock.elapsedRealtime();
        }
        case 5: {
            return Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
        }
        case 6: {
            // Wall-clock milliseconds, which can jump if the device time is changed.
            return System.currentTimeMillis();
        }
        case 7: {
            return System.currentTimeMillis();
        }
        case 8: {
            return Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
        }
        case 9: {
            return Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
        }
        case 10: {
            // Wipe for the shared audio controller: recording and playback are stopped with WIPE
            // first, then the pending result, path and callback are dropped. If no controller is
            // set, nothing happens.
            final app.core.VoiceRecorderController audioSession = app.core.ChatHelpers2.voiceController;
            if (audioSession != null) {
                audioSession.recorder.stopWith(app.core.EndReason2.WIPE);
                audioSession.events.onSourceChanged(app.core.EndReason.WIPE);
                audioSession.pendingResult = null;
                audioSession.pendingPath = null;
                final ChatViewFactory holder = audioSession.pendingCallback;
                if (holder != null) {
                    // The callback is released before the field is cleared, so release still
                    // receives it.
                    audioSession.discardPending(holder);
                    audioSession.pendingCallback = null;
                }
                // lastValue is refreshed from the current sleepGate value.
                audioSession.lastValue = ((Number)audioSession.sleepGate.get()).intValue();
                audioSession.timer = null;
                audioSession.lock = null;
            }
            return Unit.INSTANCE;
        }
        case 11: {
            // Same wipe for the ModeWatcher: its session is stopped with WIPE and lastValue is
            // refreshed from valueSource. A missing watcher means no-op.
            final app.core.ModeWatcher modeWatcher = app.core.ViewUtils.modeWatcher;
            if (modeWatcher != null) {
                ((app.core.CameraSession2)modeWatcher.session).close(app.core.SessionEndReason.WIPE);
                modeWatcher.lastValue = ((Number)((app.core.AppStateSupplier)modeWatcher.valueSource).get()).intValue();
            }
            return Unit.INSTANCE;
        }
        case 12: {
            return Executors.newSingleThreadExecutor(new NamedThreadFactory(4));
        }
        case 13: {
            return new Handler(Looper.getMainLooper());
        }
        case 14: {
            return app.core.DefaultHolder2.INSTANCE;
        }
        case 15: {
            return app.core.Defaults3.INSTANCE;
        }
        case 16: {
            return SystemClock.elapsedRealtime();
        }
        case 17: {
            // Wall-clock time truncated to whole seconds; for example, 12,999 ms gives 12.
            return Long.valueOf(System.currentTimeMillis() / 1000L);
        }
        case 18: {
            return SystemClock.elapsedRealtime();
        }
        case 19: {
            return app.core.HybridKeys.validatedHybridKeys();
        }
        case 20: {
            return SystemClock.elapsedRealtime();
        }
        case 21: {
            return Long.valueOf(System.currentTimeMillis() / 1000L);
        }
        case 22: {
            return Long.valueOf(System.currentTimeMillis() / 1000L);
        }
        case 23: {
            return app.core.HybridKeys.validatedHybridKeys();
        }
        case 24: {
            return SystemClock.elapsedRealtime();
        }
        case 25: {
            return Long.valueOf(System.currentTimeMillis() / 1000L);
        }
        case 26: {
            return new app.core.SessionHolder4();
        }
        case 27: {
            return app.core.HybridKeys.validatedHybridKeys();
        }
        case 28: {
            return Long.valueOf(System.currentTimeMillis() / 1000L);
        }
        default: {
            return SystemClock.elapsedRealtime();
        }
        }
    }
}
