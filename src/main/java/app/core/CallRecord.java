/*
 * Snapshot of the QuotaTracker counters: the clock reading, the lower time bound used when a
 * category has no bound of its own (defaultValue), the recent events of four categories, the
 * per-slot trend with its total, the recent session spans and the lower time bound per
 * NotifyCategory (overrides). ViewUtils.resolveDeadline reads the bounds.
 */
package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class CallRecord {
    public final long now;
    public final long defaultValue;
    public final List tunnelKeyEvents;
    public final List tunnelSessionEvents;
    public final List dailyEvents;
    public final List chatEvents;
    public final ArrayList trend;
    public final int trendTotal;
    public final ArrayList spans;
    public final LinkedHashMap overrides;

    public CallRecord(long now, long defaultValue, List tunnelKeyEvents, List tunnelSessionEvents, List dailyEvents, List chatEvents, ArrayList trend, int trendTotal, ArrayList spans, LinkedHashMap overrides) {
        this.now = now;
        this.defaultValue = defaultValue;
        this.tunnelKeyEvents = tunnelKeyEvents;
        this.tunnelSessionEvents = tunnelSessionEvents;
        this.dailyEvents = dailyEvents;
        this.chatEvents = chatEvents;
        this.trend = trend;
        this.trendTotal = trendTotal;
        this.spans = spans;
        this.overrides = overrides;
    }
}
