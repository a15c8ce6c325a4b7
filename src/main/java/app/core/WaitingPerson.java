/*
 * Immutable record of one waiting entry: a ghostId, an int via, two second counts, two end flags
 * and a text line. Equality and hashing cover all seven fields.
 */
package app.core;

public final class WaitingPerson {
    public final long ageSecs;
    public final boolean cancelled;
    public final boolean ended;
    public final String ghostId;
    public final String line;
    public final long remainingSecs;
    public final int via;

    /**
     * The argument order is ghostId, via, ageSecs, ended, line, cancelled, remainingSecs. The two
     * longs and the two booleans are the same types, so swapping either pair compiles and silently
     * mixes up the values.
     */
    public WaitingPerson(String ghostId2, int i2, long j, boolean z, String line2, boolean z2, long j2) {
        this.ghostId = ghostId2;
        this.via = i2;
        this.ageSecs = j;
        this.ended = z;
        this.line = line2;
        this.cancelled = z2;
        this.remainingSecs = j2;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WaitingPerson)) {
            return false;
        }
        WaitingPerson note = (WaitingPerson) o;
        // ghostId and line are called directly, so both must be non-null for equals and hashCode
        // to work.
        if (!this.ghostId.equals(note.ghostId)) {
            return false;
        }
        if (this.via != note.via) {
            return false;
        }
        if (this.ageSecs != note.ageSecs) {
            return false;
        }
        if (this.ended != note.ended) {
            return false;
        }
        if (!this.line.equals(note.line)) {
            return false;
        }
        if (this.cancelled != note.cancelled) {
            return false;
        }
        return this.remainingSecs == note.remainingSecs;
    }

    public final int hashCode() {
        // Chains the fields in constructor order, starting from ghostId, with multiplier 31 at
        // each step. remainingSecs is added last without a further multiply.
        return Long.hashCode(this.remainingSecs) + HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashLong(this.ageSecs, HashAndLayoutHelpers.hashInt(this.via, this.ghostId.hashCode() * 31, 31), 31), 31, this.ended), 31, this.line), 31, this.cancelled);
    }

    public final String toString() {
        return "WaitingPerson(ghostId=" + this.ghostId + ", via=" + this.via + ", ageSecs=" + this.ageSecs + ", ended=" + this.ended + ", line=" + this.line + ", cancelled=" + this.cancelled + ", remainingSecs=" + this.remainingSecs + ")";
    }
}
