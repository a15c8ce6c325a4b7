/*
 * Records, once per FeedbackEvent, the time it first occurred, taken from the supplied time
 * source. Equality and hash use only the recorded times, not the time source.
 */
package app.core;

import java.util.Arrays;
import kotlin.collections.ArraysKt;

public final class StampTable {
    public final SharedResourceSupplier timeSource;
    public final long[] stamps;

    public StampTable(SharedResourceSupplier now) {
        this.timeSource = now;
        // One slot per event, -1 while not yet stamped.
        int size = FeedbackEvent.values().length;
        long[] initialStamps = new long[size];
        for (int i = 0; i < size; i++) {
            initialStamps[i] = -1L;
        }
        this.stamps = initialStamps;
    }

    /**
     * Hands the array and -1 to ArraysKt.fill; the array object itself is kept, since stamps is final.
     */
    public final void reset() {
        ArraysKt.fill(this.stamps, -1L, 0, this.stamps.length);
    }

    /**
     * The first stamp wins: once a slot holds a time, later calls for that event leave it
     * unchanged. The time source is consulted only when a write will happen.
     */
    public final void stamp(FeedbackEvent event) {
        if (this.stamps[event.ordinal()] == -1L) {
            // The time source must return a Number; its long value is stored.
            long now = ((Number) this.timeSource.get()).longValue();
            this.stamps[event.ordinal()] = now;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Two tables are equal when their stamp arrays match element by element, even if their
        // time sources differ.
        if (other instanceof StampTable) {
            StampTable castedOther = (StampTable) other;
            return Arrays.equals(this.stamps, castedOther.stamps);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.stamps);
    }

    @Override
    public String toString() {
        return "KotlinStamps" + Arrays.toString(this.stamps);
    }
}
