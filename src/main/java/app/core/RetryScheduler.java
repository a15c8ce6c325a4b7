/*
 * Runs a deferred action after a delay. start records an absolute deadline from the clock and
 * schedules through the scheduler. Every schedule first cancels the pending task, then bumps
 * generation and hands the new value to a DeferredTask together with this scheduler.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class RetryScheduler {
    public final long delay;
    public final FunctionReferenceImpl clock;
    public final FunctionReferenceImpl scheduler;
    public final Supplier action;

    public long deadline;
    public int generation;
    public boolean active;
    public boolean expired;
    public Cancellable pending;
    public long startTime;
    /** Set while a screen holds the timer (QrScanPanel); remaining keeps the time left to the deadline. */
    public boolean paused;
    public long remaining;

    public RetryScheduler(long delay, Supplier clock, Function2 scheduler, Supplier action) {
        this.delay = delay;
        // Both functions must really be Timekeeper instances or these casts throw.
        this.clock = (FunctionReferenceImpl) clock;
        this.scheduler = (FunctionReferenceImpl) scheduler;
        this.action = action;
    }

    // Cancels the pending task and schedules a new one; the generation marks the latest task.
    public final void schedule(long delay) {
        Cancellable cancellable = this.pending;
        if (cancellable != null) {
            cancellable.cancel();
        }
        int next = this.generation + 1;
        this.generation = next;
        // Delays below 1 are raised to 1, so schedule(0) waits 1.
        this.pending = (Cancellable) ((Function2) this.scheduler).invoke(Long.valueOf(Math.max(1L, delay)), new DeferredTask(next, 2, this));
    }

    public final void start() {
        this.active = true;
        this.expired = false;
        // The deadline is absolute: the clock reading at start plus delay.
        this.deadline = ((Number) ((Supplier) this.clock).invoke()).longValue() + this.delay;
        schedule(this.delay);
    }
}
