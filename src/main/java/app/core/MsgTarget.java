/*
 * Immutable value describing one message by peer, id, direction, photo flag, text and time, with
 * field-by-field equality, hashing and a readable string.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class MsgTarget {
    public final String peer;
    public final String id;
    public final boolean outgoing;
    public final boolean photo;
    public final String text;
    public final String time;

    public MsgTarget(String peer, String id, boolean outgoing, boolean photo, String text, String time) {
        this.peer = peer;
        this.id = id;
        this.outgoing = outgoing;
        this.photo = photo;
        this.text = text;
        this.time = time;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MsgTarget)) return false;
        MsgTarget that = (MsgTarget) other;
        // peer is dereferenced directly, so a null peer on this side throws. The other strings are
        // compared through Equality.same.
        return peer.equals(that.peer)
                && Intrinsics.areEqual(id, that.id)
                && outgoing == that.outgoing
                && photo == that.photo
                && Intrinsics.areEqual(text, that.text)
                && Intrinsics.areEqual(time, that.time);
    }

    /**
     * peer and time are hashed with hashCode() directly, so a null in either makes this throw. id,
     * outgoing, photo and text are folded in through DataClassSupport, passing 31 each time.
     */
    public int hashCode() {
        int result = HashAndLayoutHelpers.hashString(peer.hashCode() * 31, 31, id);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, outgoing);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, photo);
        result = HashAndLayoutHelpers.hashString(result, 31, text);
        return time.hashCode() + result;
    }

    public String toString() {
        return "MsgTarget(peer=" + peer + ", id=" + id + ", out=" + outgoing + ", photo=" + photo
                + ", text=" + text + ", time=" + time + ")";
    }
}
