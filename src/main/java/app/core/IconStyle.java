/*
 * Names seven icon shapes, from a dashed ring and ticks to discs, clock and info.
 */
package app.core;

public enum IconStyle {
    DASHED_RING,
    TICK,
    TICKS,
    READ_DISC,
    ALERT_DISC,
    CLOCK,
    INFO;

    IconStyle() {
    }
}
