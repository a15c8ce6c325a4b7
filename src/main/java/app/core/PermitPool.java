/*
 * Reference-counted permit over a TaskControl. The first acquire takes the underlying resource
 * with a 30s timeout, each acquire hands out a TimedFlag, and the last matching release stops it.
 * expireStale drops all holders once the TaskControl is no longer ready, bumping generation so
 * that older flags no longer count. Every public entry point is synchronized.
 */
package app.core;

import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;

public final class PermitPool {
    /**
     * Flags value 12 has bit 4 set, so the defaults argument is replaced by Defaults3.INSTANCE.
     */
    public static final PermitPool DEFAULT = new PermitPool(ViewUtils.clockInstance, new ValueSupplier2(20), null, 12);
    public final Supplier clock;
    public final TaskControl clockInstance;
    public long generation;
    public int inUse;
    public final long timeoutMs;

    public PermitPool(TaskControl clockInstance, Supplier clock, Defaults3 defaults, int flags) {
        ((flags & 4) != 0 ? Defaults3.INSTANCE : defaults).getClass();
        this.clockInstance = clockInstance;
        this.clock = clock;
        // Clamping 30000 to 1..60000 leaves 30000 ms.
        this.timeoutMs = RangesKt.coerceIn(30000L, 1L, 60000L);
    }

    public final synchronized TimedFlag acquire() {
        expireStale();
        if (this.inUse == 0) {
            // Only the first holder waits on the TaskControl. A timeout returns a flag that is
            // already cancelled, so releasing it later does nothing.
            if (!this.clockInstance.tryAcquire(this.timeoutMs)) {
                TimedFlag denied = new TimedFlag(this.generation);
                denied.cancelled = true;
                return denied;
            }
            ((Number) this.clock.get()).longValue();
        }
        this.inUse++;
        return new TimedFlag(this.generation);
    }

    public final synchronized void release(TimedFlag timedFlag) {
        if (timedFlag == null) {
            return;
        }
        // Release is idempotent: the flag is marked cancelled before the count changes, so a
        // second release of it is ignored.
        if (timedFlag.cancelled) {
            return;
        }
        timedFlag.cancelled = true;
        expireStale();
        // A flag whose startTime differs from the current generation cannot lower inUse, so flags
        // from before an expiry leave the new holders alone.
        if (timedFlag.startTime != this.generation) {
            return;
        }
        int i = this.inUse;
        if (i == 0) {
            return;
        }
        i--;
        this.inUse = i;
        // The TaskControl is stopped only when the count returns to zero.
        if (i == 0) {
            this.clockInstance.stop();
            ((Number) this.clock.get()).longValue();
        }
    }

    public final void expireStale() {
        int i = this.inUse;
        // Called from synchronized methods only. It resets the count only when holders exist but
        // the TaskControl reports it is not ready.
        if (i <= 0 || this.clockInstance.isReady()) {
            return;
        }
        this.generation++;
        this.inUse = 0;
    }
}
