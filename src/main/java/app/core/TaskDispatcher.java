/*
 * accept wraps the callback in a DispatchTask and queues it on one background worker, so accepted
 * callbacks run one at a time in submission order; reject wraps it the same way and posts it to
 * the main thread's looper instead.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import app.core.functions.Supplier;

/**
 * Runs callbacks either on a single background worker thread or on the main thread.
 */
public final class TaskDispatcher implements TaskListener {
    public final ExecutorService executor;
    public final Handler mainHandler;

    public TaskDispatcher() {
        ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
        service.getClass();
        this.executor = service;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void accept(Supplier cause) {
        // A null cause throws NullPointerException here, before anything is queued.
        cause.getClass();
        final DispatchTask task = new DispatchTask(1, cause);
        this.executor.execute(task);
    }

    @Override
    public final void reject(Supplier cause) {
        cause.getClass();
        final DispatchTask task = new DispatchTask(2, cause);
        this.mainHandler.post(task);
    }
}
