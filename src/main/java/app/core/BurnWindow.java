/*
 * When a vanishing picture started burning and how long it burns, both in ms.
 */
package app.core;

public final class BurnWindow {
    public final long startMs;
    public final long durationMs;

    public BurnWindow(long startMs, long durationMs) {
        this.startMs = startMs;
        this.durationMs = durationMs;
    }
}
