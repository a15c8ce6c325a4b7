/*
 * Immutable value with field-by-field equality, holding a message side, a count of seconds and a
 * first flag.
 */
package app.core;

public final class BurnLine {
    public final MessageSide side;
    public final long secs;
    public final boolean first;

    public BurnLine(MessageSide messageSide, long j, boolean z) {
        this.side = messageSide;
        this.secs = j;
        this.first = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BurnLine)) {
            return false;
        }
        BurnLine burnLine = (BurnLine) obj;
        // side is compared by reference, secs and first by value.
        return this.side == burnLine.side && this.secs == burnLine.secs && this.first == burnLine.first;
    }

    @Override
    public final int hashCode() {
        int hash = this.side.hashCode() * 31;
        int mixed = HashAndLayoutHelpers.hashLong(this.secs, hash, 31);
        // The hash folds in side, then secs through the shared long combiner, then the flag, so
        // objects that are equal always hash alike.
        return java.lang.Boolean.hashCode(this.first) + mixed;
    }

    @Override
    public final String toString() {
        return "BurnLine(side=" + this.side + ", secs=" + this.secs + ", first=" + this.first + ")";
    }
}
