/*
 * Value object for a missed call, holding an integer code why and the peer; equality and hashing
 * use both.
 */
package app.core;

public final class MissedCall extends NoValueBase {
    public final String peer;
    public final int why;

    public MissedCall(int why, String peer) {
        this.why = why;
        this.peer = peer;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MissedCall)) {
            return false;
        }
        MissedCall missedCall = (MissedCall) obj;
        // peer is dereferenced directly, so a null peer makes equals and hashCode throw.
        return this.why == missedCall.why && this.peer.equals(missedCall.peer);
    }

    public final int hashCode() {
        return this.peer.hashCode() + (Integer.hashCode(this.why) * 31);
    }

    public final String toString() {
        return "Missed(why=" + this.why + ", peer=" + this.peer + ")";
    }
}
