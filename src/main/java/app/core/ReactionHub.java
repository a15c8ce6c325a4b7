/*
 * Runs the app's reactions to its own events one after another, off the calling thread
 * (GhostTask kind 0 queues a task on pipeline.queue; the hub is its own pipeline and queue). A
 * task runs only while the app generation is enabled.
 */
package app.core;

import app.core.functions.Supplier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReactionHub {
    public final ReactionHub pipeline = this;
    public final ReactionHub queue = this;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public final void enqueue(Supplier task) {
        worker.execute(new DispatchTask(1, task));
    }
}
