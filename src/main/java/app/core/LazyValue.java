/*
 * Holds a source, a lock and cached values. The no-argument form caches MicDefaults.defaultSource,
 * uses kind 2 of IconPathFunction as its source, and uses a fair one-permit semaphore as its lock.
 */
package app.core;

import java.io.Serializable;
import java.util.concurrent.Semaphore;

public final class LazyValue {
    public final Object lock;
    public volatile Object cachedValue;
    public volatile Serializable cachedBytes;
    public final Object source;

    public LazyValue() {
        IconPathFunction function = new IconPathFunction(2);
        this.source = function;
        this.cachedBytes = MicDefaults.defaultSource;
        this.lock = new Semaphore(1, true);
    }

    public LazyValue(LambdaTask block) {
        this.source = block;
        Thread thread;
        try {
            // Any failure creating or starting the worker thread is swallowed and leaves thread
            // null.
            TaskRunner3 runnable = new TaskRunner3(this, 10);
            thread = new Thread(runnable, "lock-check-2");
            thread.start();
        } catch (Throwable ignored) {
            thread = null;
        }
        // Without a worker thread the bytes are computed right here.
        if (thread == null) {
            this.cachedBytes = (byte[]) ((LambdaTask) this.source).get();
        }
        // The lock field ends up holding the worker thread, or null when none started.
        this.lock = thread;
    }
}
