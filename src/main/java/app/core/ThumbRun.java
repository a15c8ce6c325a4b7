/*
 * One decode task of ThumbExecutor's pool: runs the task, then frees its slot in the executor's
 * ThumbQueue and hands the tasks that became ready to the pool, even when the task throws.
 */
package app.core;

import java.util.ArrayList;

import app.core.functions.Supplier;

public final class ThumbRun implements Runnable {
    public final Supplier task;
    public final ThumbExecutor executor;

    public ThumbRun(Supplier task, ThumbExecutor executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            this.task.get();
        } finally {
            ThumbQueue queue = this.executor.state;
            ArrayList next;
            synchronized (queue) {
                queue.running--;
                next = queue.drainPending();
            }
            this.executor.dispatchAll(next);
        }
    }
}
