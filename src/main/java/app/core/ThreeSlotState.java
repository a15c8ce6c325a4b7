/*
 * Groups three AppStateProvider slots with a StateProbe, plus a mutable timestamp that starts at
 * -1 so a reader can tell it has never been set.
 */
package app.core;

/** Three providers and a probe; {@link #lastTimestamp} is -1 until set. */
public final class ThreeSlotState {
    public final AppStateProvider primary;
    public final AppStateProvider secondary;
    public final AppStateProvider tertiary;
    public final StateProbe flags;
    public long lastTimestamp;

    public ThreeSlotState(AppStateProvider primary, AppStateProvider secondary, AppStateProvider tertiary, StateProbe flags) {
        super();
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.flags = flags;
        this.lastTimestamp = -1L;
    }
}
