/*
 * Keeps a scheduled flag and a start time guarded by lock, and submits a RunnerTask through the
 * TaskSubmitter built in the constructor.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;

/**
 * Hands a run to {@link #queue}, flagging it as scheduled while it is pending.
 */
public final class DebouncedRunner {
    public boolean scheduled;
    public long startedAt;
    public final NativeCallAdapter storage;
    public final SettingsCallback callback;
    public final Function1 queue;
    public final Supplier onDone;
    public final Object lock = new Object();

    public DebouncedRunner(NativeCallAdapter storage, SettingsCallback callback, Supplier onDone) {
        IconPathFunction submitter = new IconPathFunction(12);
        this.storage = storage;
        this.callback = callback;
        this.queue = submitter;
        this.onDone = onDone;
    }

    /**
     * The flag is set and startedAt reset under the lock before submitting, and the submit itself
     * runs outside the lock; if the submit throws, the flag is cleared so it is left false.
     */
    public void start() {
        synchronized (lock) {
            scheduled = true;
            startedAt = 0L;
        }
        try {
            queue.invoke(new TaskRunner3(this, 5));
        } catch (Throwable e) {
            // Submitting failed, so nothing is pending any more.
            synchronized (lock) {
                scheduled = false;
            }
        }
    }
}
