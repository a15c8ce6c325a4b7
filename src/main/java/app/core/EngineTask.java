/*
 * Runs one task on an Engine thread (the read or the transfer executor that Engine.onHide and
 * onShow hand it to).
 */
package app.core;

import app.core.functions.Supplier;

public final class EngineTask implements Runnable {
    public final Supplier task;
    public final Engine engine;
    public final int kind;

    public EngineTask(Supplier task, Engine engine, int kind) {
        this.task = task;
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.task.get();
    }
}
