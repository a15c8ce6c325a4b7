/*
 * A DialCallAction value carrying a peer string, with equals, hashCode and toString based on that
 * string alone; peer must be non-null, because equals and hashCode dereference it.
 */
package app.core;

public final class ShowIncoming extends DialCallAction {

    public final String peer;

    public ShowIncoming(String str) {
        this.peer = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowIncoming)) {
            return false;
        }
        return this.peer.equals(((ShowIncoming) obj).peer);
    }

    @Override
    public final int hashCode() {
        return this.peer.hashCode();
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.concatWrapped("ShowIncoming(peer=", this.peer, ")");
    }
}
