/*
 * Pairs an optional cutoff time in milliseconds with a try count, and compares and hashes on both
 * fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EraseOwedState {
    /**
     * The cutoff is boxed so that it can be null, and a null cutoff hashes as 0.
     */
    public final Long cutoffMs;
    public final int tries;

    public EraseOwedState(Long cutoffMs, int tries) {
        this.cutoffMs = cutoffMs;
        this.tries = tries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EraseOwedState)) return false;
        EraseOwedState other = (EraseOwedState) o;
        return Intrinsics.areEqual(this.cutoffMs, other.cutoffMs)
                && this.tries == other.tries;
    }

    @Override
    public int hashCode() {
        int r = (this.cutoffMs == null ? 0 : this.cutoffMs.hashCode());
        // Example: a null cutoff with 2 tries gives 0 * 31 + 2 = 2.
        return r * 31 + Integer.hashCode(this.tries);
    }

    @Override
    public String toString() {
        return "EraseOwedState(cutoffMs=" + this.cutoffMs
                + ", tries=" + this.tries + ")";
    }
}
