/*
 * Counts the app's visible screens for GhostApp (GhostTask kinds 12 to 15): update records the
 * count; the notice shown while none is visible is pending until the count is back at zero, when
 * its notifier is cancelled; a positive count starts the alarm unless tracking is enabled and not
 * suppressed.
 */
package app.core;

import app.core.functions.Supplier;

public final class ActivityTracker {
    public int count;
    public boolean pending;
    public boolean enabled;
    public Cancellable notifier;
    public Supplier suppressed;
    public StateSink alarm;

    public final synchronized void update(int count) {
        this.count = count;
    }
}
