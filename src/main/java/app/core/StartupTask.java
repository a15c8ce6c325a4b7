/*
 * A Runnable whose behaviour is fixed by which constructor built it. The (app, task) order posts
 * the task to the app's engine. The (task, app) order runs the task inline only while EngineGuard
 * reports active, and posts a ThrowingSupplier carrying any throwable the task raised.
 */
package app.core;

import app.ghostline.chat.GhostApp;
import app.core.functions.Supplier;

import java.util.Set;

/** Posts a task to the app's engine, or runs it while the engine is active and posts any failure. */
public final class StartupTask implements Runnable {
    public final int mode;
    public final GhostApp app;
    public final Supplier task;

    public StartupTask(GhostApp app, Supplier task) {
        this.mode = 0;
        this.app = app;
        this.task = task;
    }

    public StartupTask(Supplier task, GhostApp app) {
        this.mode = 1;
        this.task = task;
        this.app = app;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            Set shared = GhostApp.LIVE_LINK_REASONS;
            app.taskExecutor().accept(task);
            return;
        }
        // When EngineGuard is not active, the task is dropped without running.
        if (FeatureGate.isEnabled()) {
            try {
                task.invoke();
            } catch (Throwable e) {
                // Catching Throwable keeps every failure from escaping run; instead the failure is
                // handed to the engine inside a ThrowingSupplier.
                app.taskExecutor().reject(new ThrowingSupplier(e, 2));
            }
        }
    }
}
