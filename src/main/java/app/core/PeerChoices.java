/*
 * Event object carrying a single peer name. Two instances are equal exactly when their peer
 * strings are equal, and the hash is the peer's own hash, so peer must be non-null.
 */
package app.core;

/** Choices for a peer. */
public final class PeerChoices extends ChatHelpers2 {
    /** Peer the choices target. */
    public final String peer;

    public PeerChoices(String peer) {
        this.peer = peer;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PeerChoices) {
                PeerChoices other = (PeerChoices) o;
                if (peer.equals(other.peer)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return peer.hashCode();
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.concatWrapped("Choices(peer=", peer, ")");
    }
}
