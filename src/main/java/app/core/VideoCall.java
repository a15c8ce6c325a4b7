/*
 * Value type that identifies a video call by its peer alone: equals, hashCode and toString all
 * read only peer. Two VideoCall objects for the same peer are therefore interchangeable as map
 * keys or in comparisons.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/** Video call with a contact. */
public final class VideoCall extends ChatUiHelpers {
    public final String peer;

    public VideoCall(String peer) {
        super();
        this.peer = peer;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoCall)) {
            return false;
        }
        VideoCall o = (VideoCall) other;
        if (!Intrinsics.areEqual(this.peer, o.peer)) {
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
        return HashAndLayoutHelpers.concatWrapped("VideoCall(peer=", this.peer, ")");
    }
}
