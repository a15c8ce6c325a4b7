/*
 * Each attempt gets its own reporter tied to a GenerationTracker. On success, release consults the
 * tracker's callback, and it then updates the tracker's attempts counter.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/* Reports the outcome of one attempt. Only the first release call has
 * any effect; the compareAndSet keeps a second call from counting twice. */
public final class OneShotReporter {
    public final GenerationTracker owner;
    public final AtomicBoolean pending;
    /**
     * Compared with owner.failures on release; the callback is consulted only if no failure has
     * been counted since this value was set.
     */
    public volatile int generation;

    public OneShotReporter(GenerationTracker t) {
        this.owner = t;
        this.pending = new AtomicBoolean(true);
    }

    public final void release(boolean success) {
        if (!pending.compareAndSet(true, false)) return;
        if (success && owner.failures.get() == generation) {
            // bump failures only when an installed callback answers false;
            // a missing or throwing callback leaves the counter alone
            boolean swallow = false;
            try {
                StateProbe p = owner.callback;
                if (p != null) {
                    swallow = !(Boolean) p.get();
                }
            } catch (Throwable swallowed) { /* ignore */ }
            if (swallow) {
                owner.failures.incrementAndGet();
            }
        }
        // Runs on the first release whether or not the attempt succeeded.
        owner.attempts.updateAndGet(new DecrementClamp(0));
    }

}
