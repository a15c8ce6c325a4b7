/*
 * Shared atomic counters and flags, read and written across threads, plus a volatile callback.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class GenerationTracker {
    public volatile StateProbe callback;
    public final AtomicInteger generation = new AtomicInteger();
    public final AtomicInteger attempts = new AtomicInteger();
    public final AtomicInteger failures = new AtomicInteger();
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();

    public final void advance() {
        // updateAndGet applies DecrementClamp(1) atomically and may run it more than once under
        // contention.
        this.generation.updateAndGet(new DecrementClamp(1));
    }
}
