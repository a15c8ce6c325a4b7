/*
 * The message a reply answers: the chat's peer, the message id and the preview
 * shown above the composer (its words, or a fixed label such as for a photo).
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyTarget {
    public final String peer;
    public final String id;
    public final ViewUtils preview;

    public ReplyTarget(String peer, String id, ViewUtils preview) {
        peer.getClass();
        id.getClass();
        preview.getClass();
        this.peer = peer;
        this.id = id;
        this.preview = preview;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReplyTarget)) {
            return false;
        }
        ReplyTarget o = (ReplyTarget) other;
        return this.peer.equals(o.peer) && this.id.equals(o.id) && Intrinsics.areEqual(this.preview, o.preview);
    }

    @Override
    public int hashCode() {
        return (this.peer.hashCode() * 31 + this.id.hashCode()) * 31 + this.preview.hashCode();
    }

    @Override
    public String toString() {
        return "ReplyTarget(peer=" + this.peer + ", id=" + this.id + ", preview=" + this.preview + ")";
    }
}
