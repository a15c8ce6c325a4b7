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

    /**
     * runIfActive for the callers that do not handle its IOException: the exception still leaves
     * the call (the guard's refusal or a failed write), undeclared, as it did for the Kotlin
     * callers.
     */
    public final Object runOrFail(Supplier task) {
        try {
            return runIfActive(task);
        } catch (IOException e) {
            throw RetiredGuard.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
