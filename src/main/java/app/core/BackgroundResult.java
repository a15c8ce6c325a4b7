/*
 * Runs one task on its own thread, started at construction, and keeps what it returned (result)
 * or threw (error). The caller joins thread before it reads either; Sink.verifyPassword derives
 * the main key here while it derives the emergency key itself.
 */
package app.core;

import app.core.functions.Supplier;

public final class BackgroundResult {
    public final Object thread;
    public volatile Object result;
    public volatile Object error;

    public BackgroundResult(Supplier task) {
        Thread worker = new Thread(() -> {
            try {
                this.result = task.get();
            } catch (Throwable thrown) {
                this.error = thrown;
            }
        }, "lock-kdf");
        this.thread = worker;
        worker.start();
    }
}
