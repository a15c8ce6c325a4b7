/*
 * CallAction holding a non-null peer. Two instances are equal when Intrinsics.areEqual holds for their peers,
 * and hashCode is the peer's hash.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class TapCall extends RouteAction {
    public final String peer;

    public TapCall(String peer) {
        super();
        // Rejects a null peer with NullPointerException, which keeps hashCode from failing.
        peer.getClass();
        this.peer = peer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TapCall)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.peer, ((TapCall) obj).peer)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.peer.hashCode();
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.concatWrapped("TapCall(peer=", this.peer, ")");
    }
}
