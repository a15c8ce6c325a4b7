/*
 * DialCallAction holding a non-null peer. Two instances are equal when Intrinsics.areEqual holds for their
 * peers, and hashCode is the peer's hash.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EngineDial extends DialCallAction {
    public final String peer;

    public EngineDial(String peer) {
        super();
        // A null peer throws NullPointerException here, so hashCode never meets a null.
        peer.getClass();
        this.peer = peer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EngineDial)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.peer, ((EngineDial) obj).peer)) {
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
        return HashAndLayoutHelpers.concatWrapped("EngineDial(peer=", this.peer, ")");
    }
}
