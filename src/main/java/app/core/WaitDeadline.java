package app.core;

/**
 * Immutable deadline stored twice, once as a wall-clock time and once as an elapsed-time value,
 * together with the elapsed time at which it was written. NONE is the shared instance with all
 * three values at 0. Equality and hashing cover all three fields.
 */
public final class WaitDeadline {
    public static final WaitDeadline NONE = new WaitDeadline(0L, 0L, 0L);
    public final long wallDeadlineMs;
    public final long elapsedDeadlineMs;
    public final long elapsedAtWriteMs;

    public WaitDeadline(long wallDeadlineMs, long elapsedDeadlineMs, long elapsedAtWriteMs) {
        this.wallDeadlineMs = wallDeadlineMs;
        this.elapsedDeadlineMs = elapsedDeadlineMs;
        this.elapsedAtWriteMs = elapsedAtWriteMs;
    }

    /**
     * Milliseconds left until the deadline, never below 0: on the elapsed clock while it runs on
     * from the write (no restart since), on the wall clock after a restart.
     */
    public final long leftAt(long wallNowMs, long elapsedNowMs) {
        long left = elapsedNowMs >= this.elapsedAtWriteMs ? this.elapsedDeadlineMs - elapsedNowMs : this.wallDeadlineMs - wallNowMs;
        return Math.max(0L, left);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof WaitDeadline)) {
                return false;
            }
            WaitDeadline wait = (WaitDeadline) obj;
            // Two deadlines are equal only when all three stored times match, including the time
            // they were written.
            return this.wallDeadlineMs == wait.wallDeadlineMs && this.elapsedDeadlineMs == wait.elapsedDeadlineMs && this.elapsedAtWriteMs == wait.elapsedAtWriteMs;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines wallDeadlineMs, then elapsedDeadlineMs, then elapsedAtWriteMs with multiplier
        // 31.
        return Long.hashCode(this.elapsedAtWriteMs) + HashAndLayoutHelpers.hashLong(this.elapsedDeadlineMs, Long.hashCode(this.wallDeadlineMs) * 31, 31);
    }

    public final String toString() {
        return "Wait(wallDeadlineMs=" + this.wallDeadlineMs + ", elapsedDeadlineMs=" + this.elapsedDeadlineMs + ", elapsedAtWriteMs=" + this.elapsedAtWriteMs + ")";
    }
}
