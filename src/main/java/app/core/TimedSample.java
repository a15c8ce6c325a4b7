/*
 * Immutable pair of a timestamp and a float scale.
 */
package app.core;

public final class TimedSample {
    public final long timestamp;
    public final float scale;

    public TimedSample(long j, float f) {
        this.timestamp = j;
        this.scale = f;
    }
}
