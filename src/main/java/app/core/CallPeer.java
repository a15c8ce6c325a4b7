/*
 * Immutable value naming a call peer, with equality and hash based on the peer string.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CallPeer extends ChatUiHelpers {
    public final String peer;

    public CallPeer(String str) {
        this.peer = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallPeer)) {
            return false;
        }
        // Null-tolerant comparison, but hashCode still needs peer to be non-null.
        return Intrinsics.areEqual(this.peer, ((CallPeer) obj).peer);
    }

    @Override
    public final int hashCode() {
        return this.peer.hashCode();
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.concatThree("Call(peer=", this.peer, ")");
    }
}
