/*
 * Immutable result of one poll, holding a status, a peer string, an aux number and an error code.
 * equals, hashCode and toString are defined over all four fields.
 */
package app.core;

public final class PollResult {
    public final int status;
    public final String peer;
    public final long aux;
    public final int error;

    /**
     * The parameter order (status, error, aux, peer) differs from the field order, so callers must
     * pass error second and peer last.
     */
    public PollResult(int status, int error, long aux, String peer) {
        this.status = status;
        this.peer = peer;
        this.aux = aux;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PollResult)) {
                return false;
            }
            PollResult codePoll = (PollResult) obj;
            // Assumes peer is non-null, because it is dereferenced directly rather than compared
            // through a null-tolerant helper.
            return this.status == codePoll.status && this.peer.equals(codePoll.peer) && this.aux == codePoll.aux && this.error == codePoll.error;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order status, peer, aux, error, matching the
        // fields that equals compares.
        return Integer.hashCode(this.error) + HashAndLayoutHelpers.hashLong(this.aux, HashAndLayoutHelpers.hashString(Integer.hashCode(this.status) * 31, 31, this.peer), 31);
    }

    public final String toString() {
        return "CodePoll(status=" + this.status + ", peer=" + this.peer + ", aux=" + this.aux + ", error=" + this.error + ")";
    }
}
