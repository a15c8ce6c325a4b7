/*
 * Answers each loss event with FULL_WIPE or DEFAULT. request goes on only when sessionClock yields
 * true and clock yields NOT_AT_ALL. It then opens a back-off window on the ThrottleGate, fires at
 * once if no delay is set, or fires once the window has expired. fire is the only place that sets
 * inFlight, and while it is set every call answers DEFAULT.
 */
package app.core;

import app.core.functions.Supplier;

/**
 * Decides whether a loss event fires a wipe, honouring a back-off window and
 * letting only one wipe be in flight at a time.
 */
public final class RetryGate2 {
    public volatile int failures;
    public volatile boolean inFlight;
    public volatile boolean paused;
    public volatile boolean pendingRetry;
    public volatile boolean throttled;
    public volatile boolean cancelled;
    public volatile long nextAllowed;
    public volatile long lastAttempt;
    public volatile long lastFire;
    public final Supplier clock;
    public final Supplier sessionClock;
    public final SharedResourceSupplier limiter;
    public final ThrottleGate backoff;

    public RetryGate2(Supplier clock, Supplier sessionClock, SharedResourceSupplier limiter, final ThrottleGate backoff) {
        this.clock = clock;
        this.sessionClock = sessionClock;
        this.limiter = limiter;
        this.backoff = backoff;
        // These start at Long.MIN_VALUE, the value fire writes back into lastAttempt and
        // nextAllowed.
        lastFire = Long.MIN_VALUE;
        lastAttempt = Long.MIN_VALUE;
        nextAllowed = Long.MIN_VALUE;
    }

    /**
     * look only feeds pendingRetry and never changes the returned decision.
     */
    public final LossDecision request(boolean look) {
        if ((Boolean) sessionClock.get()) {
            if (isLimited()) {
                if (clock.get() == KeepAliveOption.NOT_AT_ALL) {
                    if (inFlight) {
                        return LossDecision.DEFAULT;
                    } else {
                        // Read before the lock is taken, so it tells whether this call found a
                        // window already open.
                        boolean wasRunning = backoff.isRunning();
                        ThrottleGate gate = backoff;
                        started:
                        {
                            // The lock makes the check and the start one step, so two racing calls
                            // cannot both open a window. Example: a delay of 30000 sets timeoutMs
                            // to 30000 and startedAt to the gate clock's current value.
                            synchronized (gate) {
                                if (gate.isRunning()) {
                                    break started;
                                }
                                long delay = ((LockDelay2) gate.expiredAction.get()).delayMs;
                                // A delay of zero or less means no window, so control leaves the
                                // block and fires.
                                if (delay > 0L) {
                                    gate.timeoutMs = delay;
                                    gate.startedAt = ((Number) gate.clock.get()).longValue();
                                    break started;
                                }
                            }
                            // no back-off configured: fire straight away
                            return fire();
                        }

                        // A fresh window takes look as given and clears paused; an open window can
                        // raise pendingRetry but never lower it.
                        if (!wasRunning) {
                            pendingRetry = look;
                            paused = false;
                        } else if (look) {
                            pendingRetry = true;
                        }

                        // Checked in the same call that opened the window, so an already expired
                        // window fires straight away.
                        if (backoff.isExpired()) {
                            return fire();
                        }

                        return LossDecision.DEFAULT;
                    }
                } else {
                    return LossDecision.DEFAULT;
                }
            } else {
                return LossDecision.DEFAULT;
            }
        } else {
            return LossDecision.DEFAULT;
        }
    }

    /**
     * Each successful fire resets the back-off, counts one more failure and returns both
     * timestamps to Long.MIN_VALUE.
     */
    public final LossDecision fire() {
        if (inFlight) {
            return LossDecision.DEFAULT;
        } else {
            inFlight = true;
            backoff.reset();
            failures = failures + 1;
            lastAttempt = Long.MIN_VALUE;
            nextAllowed = Long.MIN_VALUE;
            return LossDecision.FULL_WIPE;
        }
    }

    /**
     * True for every clock mode except ALWAYS.
     */
    public final boolean isLimited() {
        if (clock.get() != KeepAliveOption.ALWAYS) {
            return true;
        } else {
            return false;
        }
    }

    /** fire under the name UnlockVault's loss decision uses once the back-off window expired. */
    public final LossDecision decide() {
        return fire();
    }
}
