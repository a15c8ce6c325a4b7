/*
 * Holds a shared main-thread handler and a Presence pipeline that is wired once at class load. The
 * static block gives the pipeline its binder, releaser, scheduler and three value sources.
 * runOnMain advances the pipeline directly only on the main looper. Otherwise it posts a
 * MaintenanceTask to the main handler.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.core.functions.Supplier;

public abstract class UiDispatch {
    public static final Lazy mainHandler = LazyKt.lazy(new SystemProbe(15));
    public static WeakReference mainRef;
    public static final Presence pipeline;

    static {
        ActionDispatcher actionDispatcher = new ActionDispatcher(9);
        ActionDispatcher actionDispatcher2 = new ActionDispatcher(10);
        Checks checks = new Checks(8);
        ActionDispatcher actionDispatcher3 = new ActionDispatcher(11);
        SystemProbe systemProbe = new SystemProbe(16);
        SystemProbe systemProbe2 = new SystemProbe(17);
        Presence presence = new Presence();
        presence.binder = actionDispatcher;
        presence.releaser = actionDispatcher2;
        presence.scheduler = checks;
        presence.valueSource = actionDispatcher3;
        presence.suspendedSource = systemProbe;
        presence.activeSource = systemProbe2;
        // The window shown (the one the voice recorder also keeps awake) and, in its value, the
        // window the pipeline holds; and the ids of TimeTracker's marks (Presence.advance).
        presence.targetRef = new Slot(new SensorValueSupplier(12));
        presence.boundRef = (Supplier) () -> TimeTracker.tracker.keySnapshot;
        pipeline = presence;
    }

    public static void runOnMain() {
        // Compares the current thread's looper with the main looper, so the pipeline is never
        // advanced directly from another thread.
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            ((Handler) mainHandler.getValue()).post(new MaintenanceTask(2));
            return;
        }
        pipeline.advance();
    }

    /** Throws IllegalStateException when called off the main thread. */
    public static void checkMainThread() {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
