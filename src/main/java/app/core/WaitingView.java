/*
 * Immutable value for the waiting card, holding the peer, two messages, two counts and three
 * flags, with field-by-field equality, hashing and text.
 */
package app.core;

/**
 * What the waiting card is showing and whose it is.
 */
public final class WaitingView {
    public final String peer;
    public final TextMessage line;
    public final boolean ended;
    public final TextMessage via;
    public final long ageSecs;
    public final boolean cancelled;
    public final long remainingSecs;
    public final boolean canAskAgain;

    /**
     * Every field is stored as given; peer, line and via must not be null, because equals and
     * hashCode call into them.
     */
    public WaitingView(String peer, TextMessage line, boolean ended, TextMessage via, long ageSecs, boolean cancelled, long remainingSecs, boolean canAskAgain) {
        this.peer = peer;
        this.line = line;
        this.ended = ended;
        this.via = via;
        this.ageSecs = ageSecs;
        this.cancelled = cancelled;
        this.remainingSecs = remainingSecs;
        this.canAskAgain = canAskAgain;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equal only when all eight fields match, so a change in any count, such as ageSecs, makes
        // the new value unequal to the old one.
        return (other instanceof WaitingView) && this.peer.equals(((WaitingView) other).peer) && this.line.equals(((WaitingView) other).line) && this.ended == ((WaitingView) other).ended && this.via.equals(((WaitingView) other).via) && this.ageSecs == ((WaitingView) other).ageSecs && this.cancelled == ((WaitingView) other).cancelled && this.remainingSecs == ((WaitingView) other).remainingSecs && this.canAskAgain == ((WaitingView) other).canAskAgain;
    }

    public int hashCode() {
        int hash = this.peer.hashCode() * 31;
        // Fields are folded in declaration order with multiplier 31, longs and booleans through
        // the Outlines helpers, so equal views always hash alike.
        int hash1 = HashAndLayoutHelpers.hashBoolean((this.line.hashCode() + hash) * 31, 31, this.ended);
        int hash2 = (this.via.hashCode() + hash1) * 31;
        int hash3 = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashLong(this.ageSecs, hash2, 31), 31, this.cancelled);
        int hash4 = HashAndLayoutHelpers.hashLong(this.remainingSecs, hash3, 31);
        return Boolean.hashCode(this.canAskAgain) + hash4;
    }

    public String toString() {
        return "WaitingView(peer=" + this.peer + ", line=" + this.line + ", ended=" + this.ended + ", via=" + this.via + ", ageSecs=" + this.ageSecs + ", cancelled=" + this.cancelled + ", remainingSecs=" + this.remainingSecs + ", canAskAgain=" + this.canAskAgain + ")";
    }
}
