/*
 * Immutable ChatUiHelpers subtype naming the peer of a conversation to delete. Equality and
 * hashCode rest on peer alone, and toString passes the peer to Hashing.concatWrapped between
 * "DeleteConversation(peer=" and ")".
 */
package app.core;

public final class DeleteConversation extends ChatUiHelpers {
    public final String peer;

    public DeleteConversation(String peer) {
        this.peer = peer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DeleteConversation) && this.peer.equals(((DeleteConversation) obj).peer);
    }

    @Override
    public final int hashCode() {
        return this.peer.hashCode();
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.concatWrapped("DeleteConversation(peer=", this.peer, ")");
    }
}
