/*
 * TaskListener that runs each accepted task on its own new thread named "fingerprint" and posts
 * rejected tasks to the handler's thread, both wrapped in a DispatchTask.
 */
package app.core;

import android.os.Handler;

import app.core.functions.Supplier;

/**
 * Runs tasks either on a new "fingerprint" worker thread or through {@link #handler}.
 */
public final class HandlerExecutor implements TaskListener {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Supplier task) {
        task.getClass();
        new Thread(new DispatchTask(21, task), "fingerprint").start();
    }

    @Override
    public void reject(Supplier task) {
        task.getClass();
        this.handler.post(new DispatchTask(20, task));
    }
}
