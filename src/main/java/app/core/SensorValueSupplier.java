/*
 * Hands out one of several unrelated values from a single get(), chosen by the kind fixed at
 * construction. Kinds produce clock readings in milliseconds, fresh random data, a new
 * single-thread scheduled executor, shared objects read from AppState2, or UnitValue after a
 * TimeTracker side effect on slot 5. Kinds 17 and above all fall to the default branch and return
 * the wall clock.
 */
package app.core;

import android.os.SystemClock;
import android.view.Window;

import kotlin.Unit;
import app.core.functions.Supplier;

import java.lang.ref.Reference;
import java.security.SecureRandom;
import java.util.concurrent.Executors;

public final class SensorValueSupplier implements Supplier {
    public final int kind;

    public SensorValueSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        // Several kinds return the same kind of value (2, 7 and 13 are all elapsedRealtime); keep
        // each case as it is, because callers pick a behaviour by its number.
        switch (this.kind) {
            case 0:
                TimeTracker.touch(5);
                return Unit.INSTANCE;
            case 1:
                TimeTracker.forget(5);
                return Unit.INSTANCE;
            case 2:
                return Long.valueOf(SystemClock.elapsedRealtime());
            case 3:
                // Each call fills a new 32-byte array from a new SecureRandom, so no caller shares
                // a buffer with another.
                byte[] bArr = new byte[32];
                new SecureRandom().nextBytes(bArr);
                return bArr;
            case 4:
                return java.lang.Double.valueOf(Math.random());
            case 5:
                return Long.valueOf(SystemClock.uptimeMillis());
            case 6:
                // Turns the nanosecond monotonic counter into milliseconds: 2 500 000 000 ns / 1
                // 000 000 = 2500 ms.
                return Long.valueOf(System.nanoTime() / ((long) 1000000));
            case 7:
                return Long.valueOf(SystemClock.elapsedRealtime());
            case 8:
                return java.lang.Double.valueOf(Math.random());
            case 9:
                // Creates a new executor on every call, so whoever calls this owns it and must
                // shut it down.
                return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(6));
            case 10:
                return Long.valueOf(System.currentTimeMillis());
            case 11:
                return Long.valueOf(System.currentTimeMillis());
            case 12:
                Reference reference = ChatHelpers2.weakActivity;
                // Yields null when no reference is stored or its referent has been collected.
                return reference != null ? (Window) reference.get() : null;
            case 13:
                return Long.valueOf(SystemClock.elapsedRealtime());
            case 14:
                return ChatHelpers2.voiceController;
            case 15:
                int i = VoiceMicView.UNSET;
                return Unit.INSTANCE;
            case 16:
                return new SecureBuffer();
            case 17:
                return Long.valueOf(SystemClock.uptimeMillis());
            default:
                return Long.valueOf(System.currentTimeMillis());
        }
    }
}
