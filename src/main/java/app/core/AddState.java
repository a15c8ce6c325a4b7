/*
 * Immutable snapshot of the add-peer flow: the pasted invitation, loading and working flags, two
 * optional error messages and the peer to open. Equality, hashing and text form cover all six
 * fields and treat null as an ordinary value.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/** State of adding a peer from an invitation. */
public final class AddState {
    public final String invitation;
    public final boolean loading;
    public final boolean working;
    public final TextMessage shareError;
    public final TextMessage error;
    public final String openPeer;

    public AddState(String invitation, boolean loading, boolean working, TextMessage shareError, TextMessage error, String openPeer) {
        this.invitation = invitation;
        this.loading = loading;
        this.working = working;
        this.shareError = shareError;
        this.error = error;
        this.openPeer = openPeer;
    }

    /**
     * Starting state: every reference null and both flags false.
     */
    public AddState() {
        this(null, false, false, null, null, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AddState)) return false;
        AddState other = (AddState) obj;
        // Fields are compared in declaration order and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.invitation, other.invitation)) return false;
        if (this.loading != other.loading) return false;
        if (this.working != other.working) return false;
        if (!Intrinsics.areEqual(this.shareError, other.shareError)) return false;
        if (!Intrinsics.areEqual(this.error, other.error)) return false;
        if (!Intrinsics.areEqual(this.openPeer, other.openPeer)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        String s = this.invitation;
        // Null fields count as 0. Example for the default state: 0, then times 31 plus 1237 for
        // false gives 1237, times 31 plus 1237 gives 39584, and three more multiplies by 31 with
        // null adds give 1179246944.
        int result = s == null ? 0 : s.hashCode();
        result = result * 31;
        result = result + Boolean.hashCode(this.loading);
        result = result * 31;
        result = result + Boolean.hashCode(this.working);
        TextMessage shareError = this.shareError;
        result = result * 31;
        int v2 = shareError == null ? 0 : shareError.hashCode();
        result = result + v2;
        TextMessage error = this.error;
        result = result * 31;
        int v3 = error == null ? 0 : error.hashCode();
        result = result + v3;
        String openPeer = this.openPeer;
        result = result * 31;
        int v4 = openPeer == null ? 0 : openPeer.hashCode();
        result = result + v4;
        return result;
    }

    @Override
    public String toString() {
        // Text is built by appending label and value pieces in turn; nulls print as null.
        Object[] fields = new Object[] {
                "AddState(invitation=", this.invitation, ", loading=", this.loading, ", working=",
                this.working, ", shareError=", this.shareError, ", error=", this.error,
                ", openPeer=", this.openPeer, ")",
        };
        StringBuilder sb = new StringBuilder();
        for (Object field : fields) {
            sb.append(field);
        }
        return sb.toString();
    }
}
