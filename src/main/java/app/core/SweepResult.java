/*
 * Holds two counts, erased and orphans, as an immutable value. Equality and hashing compare both
 * fields, and toString prints both.
 */
package app.core;

public final class SweepResult {
    public final int erased;
    public final int orphans;

    public SweepResult(final int erased, final int orphans) {
        this.erased = erased;
        this.orphans = orphans;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof SweepResult)) return false;
        final var o = (SweepResult) other;
        if (erased != o.erased) return false;
        return orphans == o.orphans;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(erased);
        result = result * 31 + Integer.hashCode(orphans);
        return result;
    }

    @Override
    public java.lang.String toString() {
        return "SweepResult(erased=" + erased + ", orphans=" + orphans + ")";
    }
}
