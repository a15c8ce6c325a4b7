/*
 * Four sweep variants, combining whether the sweep starts at the tail with whether it runs
 * clockwise.
 */
package app.core;

public enum SweepDirection {
    TAIL_CLOCKWISE(true, true),
    TAIL_COUNTER_CLOCKWISE(true, false),
    ACROSS_CLOCKWISE(false, true),
    ACROSS_COUNTER_CLOCKWISE(false, false);

    public final boolean clockwise;
    public final boolean tail;

    SweepDirection(boolean z, boolean z2) {
        this.tail = z;
        this.clockwise = z2;
    }
}
