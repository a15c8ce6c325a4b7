/*
 * Tracks repeated failures and computes the next retry time with exponential delay and random
 * jitter.
 */
package app.core;

import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;

public final class Backoff {

    public volatile int failures;

    public volatile long nextRetryAtMs;

    public final Supplier randomSource;

    public Backoff() {
        SensorValueSupplier randomSeed = new SensorValueSupplier(4);
        this.randomSource = randomSeed;
    }

    /** Задержка удваивается с каждой неудачей (потолок 6 ч), разброс ×0.5–1.5, не меньше 30 с. */
    public final void scheduleNext(long nowMs) {
        this.failures++;
        int failures = this.failures;
        double jitter = ((Number) this.randomSource.get()).doubleValue();
        // On the third failure the base is 60000 << 2 = 240000 ms, and a jitter of 0.25 scales it
        // by 0.75 to 180000 ms; from the tenth failure the shift reaches 9 and the base is capped.
        long waitMs = (long) (Math.min(60000L << RangesKt.coerceIn((failures - 1), 0, 30), 21600000L) * (RangesKt.coerceIn(jitter, 0.0, 1.0) + 0.5));
        this.nextRetryAtMs = Math.max(30000L, waitMs) + nowMs;
    }

    /** Waits ms between two tries of a failing update piece (SessionState.runDownload). */
    public final void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
