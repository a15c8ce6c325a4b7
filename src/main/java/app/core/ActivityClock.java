/*
 * When the user last worked with shown text (GhostAppCallbacks on ActionKind.UI_TEXT): the time
 * comes from timeSource and is kept under the clock's monitor, then onChanged runs.
 */
package app.core;

import app.core.functions.Supplier;

public final class ActivityClock {
    public final Supplier timeSource;
    public final Supplier onChanged;
    /** The time of the last interaction; -1 until there was one. */
    public long lastInteraction = -1L;

    public ActivityClock(Supplier timeSource, Supplier onChanged) {
        this.timeSource = timeSource;
        this.onChanged = onChanged;
    }
}
