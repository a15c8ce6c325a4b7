/*
 * The main thread's Handler, made on first use and then shared: Checks posts delayed work to it
 * (MainThread.handler.get()).
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import app.core.functions.Supplier;

public final class MainThread implements Supplier {
    public static final MainThread handler = new MainThread();

    public Handler value;

    @Override
    public final synchronized Object get() {
        if (this.value == null) {
            this.value = new Handler(Looper.getMainLooper());
        }
        return this.value;
    }
}
