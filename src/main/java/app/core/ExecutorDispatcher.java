/*
 * Implements CallbackRegistrar by submitting each given producer to a ThumbExecutor. Kind 0 wraps
 * it in a StartupTask and goes through the executor's execute method. Any other kind wraps it in a
 * SyncTask of kind 6 and hands a TaskRunner3 around it straight to the executor's pool.
 */
package app.core;

import app.ghostline.chat.GhostApp;
import app.core.functions.Supplier;

/**
 * Hands a task to the executor, wrapped according to {@code kind}.
 */
public final class ExecutorDispatcher implements CallbackRegistrar {
    public final int kind;
    public final ThumbExecutor executor;
    public final GhostApp app;

    public ExecutorDispatcher(ThumbExecutor thumbExecutor, GhostApp ghostApp, int i) {
        this.kind = i;
        this.executor = thumbExecutor;
        this.app = ghostApp;
    }

    @Override
    public final void register(Supplier task) {
        switch (this.kind) {
            case 0:
                StartupTask startupTask = new StartupTask(task, this.app);
                this.executor.execute(startupTask);
                return;
            default:
                final ThumbExecutor thumbExecutor = this.executor;
                final SyncTask syncTask = new SyncTask(task, this.app, 6);
                thumbExecutor.pool.execute(new TaskRunner3(thumbExecutor, syncTask));
                return;
        }
    }
}
