/*
 * An immutable record of refresh bookkeeping: the next allowed time in seconds, failure and
 * unreachable counts, a start value and a list end. equals and hashCode compare all five fields,
 * and copy rebuilds the record with a new time.
 */
package app.core;

public final class RefreshState {
    public final long nextAllowedSecs;
    public final int fails;
    public final int unreachable;
    public final int start;
    public final long listEnds;

    public RefreshState(long nextAllowedSecs, int fails, int unreachable, int start, long listEnds) {
        this.nextAllowedSecs = nextAllowedSecs;
        this.fails = fails;
        this.unreachable = unreachable;
        this.start = start;
        this.listEnds = listEnds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RefreshState)) return false;
        RefreshState that = (RefreshState) other;
        if (this.nextAllowedSecs != that.nextAllowedSecs) return false;
        if (this.fails != that.fails) return false;
        if (this.unreachable != that.unreachable) return false;
        if (this.start != that.start) return false;
        return this.listEnds == that.listEnds;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix over all five fields, so an all-zero state hashes to 0.
        int result = Long.hashCode(this.nextAllowedSecs);
        result = result * 31 + this.fails;
        result = result * 31 + this.unreachable;
        result = result * 31 + this.start;
        result = result * 31 + Long.hashCode(this.listEnds);
        return result;
    }

    @Override
    public final String toString() {
        return "RefreshState(nextAllowedSecs=" + this.nextAllowedSecs + ", fails=" + this.fails
                + ", unreachable=" + this.unreachable + ", start=" + this.start
                + ", listEnds=" + this.listEnds + ")";
    }

    public static RefreshState copy(RefreshState state, long nextAllowedSecs, int flags) {
        // Bit 2 of flags keeps the failure count; without it, fails resets to 0. For example,
        // fails 3 with flags 0 gives 0, and with flags 2 stays 3. The other fields carry over
        // unchanged.
        int fails = (flags & 2) != 0 ? state.fails : 0;
        int unreachable = state.unreachable;
        int start = state.start;
        long listEnds = state.listEnds;
        RefreshState copy = new RefreshState(nextAllowedSecs, fails, unreachable, start, listEnds);
        return copy;
    }

    public RefreshState() { this(0L, 0, 0, 0, 0L); }
}
