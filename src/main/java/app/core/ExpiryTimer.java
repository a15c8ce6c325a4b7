/*
 * Holds an AppHub, a flag that starts false, and an intervalMs taken from b.d_2.i(14400000, 1,
 * 14400000).
 */
package app.core;

import kotlin.ranges.RangesKt;

public final class ExpiryTimer {
    public boolean flagged;
    public final AppHub source;
    public final long intervalMs;

    public ExpiryTimer(AppHub appHub) {
        this.source = appHub;
        this.intervalMs = RangesKt.coerceIn(14400000L, 1L, 14400000L);
    }
}
