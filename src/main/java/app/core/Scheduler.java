/*
 * Posts a supplier, wrapped in a DispatchTask, to the Handler returned by mainHandler.a() after a
 * delay, and returns a CancellableTask built around that same task.
 */
package app.core;

import android.os.Handler;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.core.functions.Supplier;

public final class Scheduler {

    public static final Scheduler INSTANCE = new Scheduler();

    public static final Lazy mainHandler;

    static {
        ValueSupplier2 valueSupplier2 = new ValueSupplier2(5);
        mainHandler = LazyKt.lazy(valueSupplier2);
    }

    /**
     * j is the delay in milliseconds, as postDelayed takes it; a null supplier throws before
     * anything is posted.
     */
    public static CancellableTask schedule(long j, Supplier supplier) {
        supplier.getClass();
        DispatchTask dispatchTask = new DispatchTask(4, supplier);
        ((Handler) mainHandler.getValue()).postDelayed(dispatchTask, j);
        return new CancellableTask(dispatchTask, 0);
    }
}
