/*
 * Timer gate measured against an injected clock supplier, with Long.MIN_VALUE in startedAt marking
 * not running.
 */
package app.core;

import app.core.functions.Supplier;

public final class ThrottleGate {
    /**
     * Read on each isExpired call; left at 0, a started gate counts as expired at once.
     */
    public volatile long timeoutMs;
    public final Supplier expiredAction;
    /**
     * Must return a Number, whose longValue is taken as the current time.
     */
    public final Supplier clock;
    public volatile long startedAt;

    public ThrottleGate(Supplier expiredAction, Supplier clock) {
        this.expiredAction = expiredAction;
        this.clock = clock;
        this.startedAt = Long.MIN_VALUE;
    }

    /**
     * Synchronized; returns the gate to not running.
     */
    public final synchronized void reset() {
        this.startedAt = Long.MIN_VALUE;
    }

    /**
     * A gate that is not running is never expired, and a negative elapsed time counts as expired.
     * Example: timeout 500 and start 1000 give true at 1600 (600 elapsed) and at 900 (-100
     * elapsed), and false at 1200.
     */
    public final boolean isExpired() {
        long startedAt = this.startedAt;
        if (startedAt == Long.MIN_VALUE) {
            return false;
        }
        long elapsedSince = ((Number) this.clock.invoke()).longValue() - startedAt;
        return elapsedSince < 0 || elapsedSince >= this.timeoutMs;
    }

    public final boolean isRunning() {
        return this.startedAt != Long.MIN_VALUE;
    }
}
