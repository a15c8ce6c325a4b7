/*
 * Value type carrying the peer of an outgoing video dial. equals, hashCode and toString depend on
 * peer alone, so two instances with the same peer behave as the same key.
 */
package app.core;

import app.core.Checks;
import kotlin.jvm.internal.Intrinsics;

/** Outgoing video dial to a peer. */
public final class EngineDialVideo extends DialCallAction {

    public final String peer;

    public EngineDialVideo(final String peer) {
        super();
        this.peer = peer;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof EngineDialVideo)) return false;
        final EngineDialVideo o = (EngineDialVideo) other;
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
        return "EngineDialVideo(peer=" + peer + ")";
    }
}
