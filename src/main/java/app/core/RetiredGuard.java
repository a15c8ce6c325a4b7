/*
 * Runs a task under a shared lock unless the guard is marked retired, in which case it fails with
 * an IOException.
 */
package app.core;

import app.core.functions.Supplier;

import java.io.IOException;

public final class RetiredGuard {
    public final Object lock = new Object();
    public volatile boolean retired;

    public final Object runIfActive(Supplier task) throws IOException {
        synchronized (lock) {
            if (retired) throw new IOException("App generation retired");
            return task.get();
        }
    }
}
