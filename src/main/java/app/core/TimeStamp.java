/*
 * Immutable triple of millisecond readings (wallMs, elapsedMs, elapsedAtWriteMs) with value
 * equality. equals and hashCode both use all three fields, so two stamps match only when every
 * reading matches, and toString labels the value Stamp.
 */
package app.core;

public final class TimeStamp {
    public final long wallMs;
    public final long elapsedMs;
    public final long elapsedAtWriteMs;

    public TimeStamp(long wallMs, long elapsedMs, long elapsedAtWriteMs) {
        this.wallMs = wallMs;
        this.elapsedMs = elapsedMs;
        this.elapsedAtWriteMs = elapsedAtWriteMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimeStamp)) return false;
        TimeStamp that = (TimeStamp) other;
        return this.wallMs == that.wallMs
                && this.elapsedMs == that.elapsedMs
                && this.elapsedAtWriteMs == that.elapsedAtWriteMs;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31 in field order, so the hash stays consistent with
        // equals.
        int h = Long.hashCode(wallMs);
        h = 31 * h + Long.hashCode(elapsedMs);
        h = 31 * h + Long.hashCode(elapsedAtWriteMs);
        return h;
    }

    @Override
    public String toString() {
        return "Stamp(wallMs=" + wallMs + ", elapsedMs=" + elapsedMs + ", elapsedAtWriteMs=" + elapsedAtWriteMs + ")";
    }
}
