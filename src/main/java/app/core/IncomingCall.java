/*
 * Call event for an incoming call from a peer, carrying a video flag and a list of words, with
 * value equality over all three.
 */
package app.core;

import java.util.ArrayList;

public final class IncomingCall extends NoValueBase {

    public final String peer;

    public final boolean video;

    public final ArrayList words;

    /**
     * Takes words before video, unlike the field order, so callers must pass the list second.
     */
    public IncomingCall(String peer, ArrayList words, boolean video) {
        this.peer = peer;
        this.video = video;
        this.words = words;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IncomingCall)) {
            return false;
        }
        IncomingCall incomingCall = (IncomingCall) obj;
        // Words are compared as lists, so the same words in a different order make a different
        // call.
        return this.peer.equals(incomingCall.peer) && this.video == incomingCall.video && this.words.equals(incomingCall.words);
    }

    @Override
    public final int hashCode() {
        return this.words.hashCode() + HashAndLayoutHelpers.hashBoolean(this.peer.hashCode() * 31, 31, this.video);
    }

    @Override
    public final String toString() {
        return "IncomingCall(peer=" + this.peer + ", video=" + this.video + ", words=" + this.words + ")";
    }
}
