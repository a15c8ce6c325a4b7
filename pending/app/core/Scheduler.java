/*
 * Posts a supplier, wrapped in a DispatchTask, to the Handler returned by mainHandler.a() after a
 * delay, and returns a CancellableTask built around that same task.
 */
package app.core;

import android.os.Handler;

public final class Scheduler {

    public static final Scheduler INSTANCE = new Scheduler();

    public static final b.e mainHandler;

    static {
        ValueSupplier2 valueSupplier2 = new ValueSupplier2(5);
        mainHandler = new b.e(valueSupplier2);
    }

    /**
     * j is the delay in milliseconds, as postDelayed takes it; a null supplier throws before
     * anything is posted.
     */
    public static CancellableTask schedule(long j, m.a_2 supplier) {
        supplier.getClass();
        DispatchTask dispatchTask = new DispatchTask(4, supplier);
        ((Handler) mainHandler.a()).postDelayed(dispatchTask, j);
        return new CancellableTask(dispatchTask, 0);
    }
}
