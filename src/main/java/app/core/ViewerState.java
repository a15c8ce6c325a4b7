/*
 * Immutable triple of peer, id and text, all required to be non-null, with value equality over all
 * three fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ViewerState {
    public final String id;
    public final String peer;
    public final String text;

    public ViewerState(String peer, String id2, String text2) {
        // These calls throw NullPointerException for any null argument. That is what lets hashCode
        // call each field's hashCode without null checks.
        peer.getClass();
        id2.getClass();
        text2.getClass();
        this.peer = peer;
        this.id = id2;
        this.text = text2;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViewerState)) {
            return false;
        }
        ViewerState voice = (ViewerState) o;
        if (!Intrinsics.areEqual(this.peer, voice.peer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, voice.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, voice.text)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Chains peer and then id through the helper with multiplier 31, and adds text last
        // without a further multiply. This covers the same three fields equals compares.
        return this.text.hashCode() + HashAndLayoutHelpers.hashString(this.peer.hashCode() * 31, 31, this.id);
    }

    public final String toString() {
        String str = this.peer;
        String str2 = this.id;
        return HashAndLayoutHelpers.concatFive("ViewerState(peer=", str, ", id=", str2, ", text=") + this.text + ")";
    }
}
