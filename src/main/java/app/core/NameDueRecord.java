/*
 * Immutable value that pairs a sent count with the millisecond time the next one falls due;
 * equality and hashing use both fields.
 */
package app.core;

/** A sent count together with the time (ms) the next one falls due. */
public final class NameDueRecord {
    public final int sent;
    public final long nextDueMs;

    public NameDueRecord(final int sent, final long nextDueMs) {
        this.sent = sent;
        this.nextDueMs = nextDueMs;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NameDueRecord)) {
            return false;
        }
        final NameDueRecord other = (NameDueRecord) o;
        if (this.sent != other.sent) {
            return false;
        }
        return this.nextDueMs == other.nextDueMs;
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.sent);
        // Example: sent 2 and nextDueMs 1000 give 31 * 2 + 1000 = 1062.
        hash = 31 * hash + Long.hashCode(this.nextDueMs);
        return hash;
    }

    @Override
    public final String toString() {
        return "NameDue(sent=" + this.sent + ", nextDueMs=" + this.nextDueMs + ")";
    }
}
