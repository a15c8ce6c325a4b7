/*
 * Immutable pair of expiresAtMs and timerSecs, equal only when both fields match.
 */
package app.core;

public final class BurnRow {
    public final long expiresAtMs;
    public final long timerSecs;

    public BurnRow(long expiresAtMs, long timerSecs) {
        this.expiresAtMs = expiresAtMs;
        this.timerSecs = timerSecs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BurnRow)) {
            return false;
        }
        BurnRow burnRow = (BurnRow) obj;
        return this.expiresAtMs == burnRow.expiresAtMs && this.timerSecs == burnRow.timerSecs;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 × hash(expiresAtMs) + hash(timerSecs), which keeps it consistent with
        // equals over the same two fields.
        return Long.hashCode(this.timerSecs) + (Long.hashCode(this.expiresAtMs) * 31);
    }

    @Override
    public final String toString() {
        return "BurnRow(expiresAtMs=" + this.expiresAtMs + ", timerSecs=" + this.timerSecs + ")";
    }
}
