/*
 * Holds one message edit in progress: the peer, the id of the message being edited, its original
 * text, when editing opened, and the draft text from before. Instances are compared by value over
 * all five fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EditMode {

    public final String peer;
    public final String editId;
    public final String original;
    public final long openedAtMs;
    public final String draftBefore;

    public EditMode(String peer, String editId, String original, long openedAtMs, String draftBefore) {
        // The getClass calls throw NullPointerException when editId, original or draftBefore is
        // null.
        editId.getClass();
        original.getClass();
        draftBefore.getClass();
        // peer is not checked here, yet equals and hashCode call its methods directly, so it must
        // be non-null for them.
        this.peer = peer;
        this.editId = editId;
        this.original = original;
        this.openedAtMs = openedAtMs;
        this.draftBefore = draftBefore;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditMode)) {
            return false;
        }
        EditMode that = (EditMode)other;
        if (!peer.equals(that.peer)) {
            return false;
        }
        if (!Intrinsics.areEqual(editId, that.editId)) {
            return false;
        }
        if (!Intrinsics.areEqual(original, that.original)) {
            return false;
        }
        // openedAtMs is compared as a raw long, so two edits opened a millisecond apart are not
        // equal.
        if (openedAtMs != that.openedAtMs) {
            return false;
        }
        if (!Intrinsics.areEqual(draftBefore, that.draftBefore)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Applies the same 31-multiplier fold as the other value classes; draftBefore is added
        // last without a multiply.
        int result = peer.hashCode() * 31;
        int withId = HashAndLayoutHelpers.hashString(result, 31, editId);
        result = HashAndLayoutHelpers.hashString(withId, 31, original);
        result = HashAndLayoutHelpers.hashLong(openedAtMs, result, 31);
        return result + draftBefore.hashCode();
    }

    public String toString() {
        // The editId field is printed under the label id.
        return HashAndLayoutHelpers.concatFive("EditMode(peer=", peer, ", id=", editId, ", original=").append(original).append(", openedAtMs=").append(openedAtMs).append(", draftBefore=").append(draftBefore).append(")").toString();
    }
}
