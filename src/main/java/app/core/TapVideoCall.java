/*
 * Value type for the tap action that starts a video call; equality, hash and string form depend
 * only on peer.
 */
package app.core;

import app.core.Checks;
import kotlin.jvm.internal.Intrinsics;

/** Tap action: start a video call with a peer. */
public final class TapVideoCall extends RouteAction {

    public final String peer;

    public TapVideoCall(final String peer) {
        super();
        this.peer = peer;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof TapVideoCall)) return false;
        final TapVideoCall o = (TapVideoCall) other;
        if (!Intrinsics.areEqual(peer, o.peer)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Dereferences peer, so hashing needs a non-null peer.
        return peer.hashCode();
    }

    @Override
    public String toString() {
        return "TapVideoCall(peer=" + peer + ")";
    }
}
