/*
 * Keeps at most one delayed DeferredTask pending. schedule first cancels whatever is armed, then
 * stores the scheduler that accepted the new task along with its handle. The new task gets the
 * generation current after that cancel, so a task armed before a later cancel or reschedule
 * carries an older number. The two-argument constructor supplies default schedule and delay
 * sources.
 */
package app.core;

import app.core.functions.Supplier;

/**
 * Arms and cancels a single delayed callback through a scheduler. Every cancel bumps the
 * generation that is handed to the scheduled task.
 */
public final class PreviewScheduler {
    public final Supplier scheduleSource;
    public final Supplier delayProvider;
    public final Supplier clockSource;
    public int generation;
    public Scheduler2 scheduler;
    public Object handle;

    public PreviewScheduler(Scheduler2 scheduler, Supplier clockSource) {
        this(new ActionTask7(scheduler, 19), new SystemProbe(26), clockSource);
    }

    public PreviewScheduler(Supplier scheduleSource, Supplier delayProvider, Supplier clockSource) {
        this.scheduleSource = scheduleSource;
        this.delayProvider = delayProvider;
        this.clockSource = clockSource;
    }

    public final void cancel() {
        generation++;
        Object h = handle;
        if (h != null) {
            Scheduler2 s = scheduler;
            if (s != null) {
                s.cancel(h);
            }
        }
        handle = null;
        scheduler = null;
    }

    public final void schedule() {
        Scheduler2 s = (Scheduler2) scheduleSource.get();
        // With no scheduler available, nothing is cancelled, armed or registered.
        if (s == null) return;
        synchronized (this) {
            cancel();
            int gen = generation;
            scheduler = s;
            // The delay is read from delayProvider again on every call, so a changed value applies
            // to the next schedule.
            handle = s.schedule(((Number) delayProvider.get()).longValue(), new DeferredTask(gen, 4, this));
        }
        // Registration with ListenerRegistry happens after the lock is released.
        ListenerRegistry.register(this, true);
    }

    public final void stop() {
        synchronized (this) {
            cancel();
        }
        ListenerRegistry.register(this, false);
    }

}
