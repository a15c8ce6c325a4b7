/*
 * Holds a reply id, its resolve state and the original text as one value. equals, hashCode and
 * toString all use these three fields.
 */
package app.core;

public final class ReplyMetaRow {
    public final String original;
    public final ResolveState state;
    public final String replyId;

    /**
     * The arguments come in the order replyId, state, original, which is not the order the fields
     * are declared in.
     */
    public ReplyMetaRow(String str, ResolveState eResolveState, String str2) {
        this.replyId = str;
        this.state = eResolveState;
        this.original = str2;
    }

    public final boolean equals(Object obj) {
        boolean z;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplyMetaRow)) {
            return false;
        }
        ReplyMetaRow replyMetaRow = (ReplyMetaRow) obj;
        // Strings are matched by content and state by identity, so a null replyId or original
        // throws NullPointerException here.
        if (this.replyId.equals(replyMetaRow.replyId) && this.state == replyMetaRow.state && this.original.equals(replyMetaRow.original)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public final int hashCode() {
        // Computes (replyId hash × 31 + state hash) × 31 + original hash, using the same fields as
        // equals.
        return this.original.hashCode() + ((this.state.hashCode() + (this.replyId.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "ReplyMetaRow(replyId=" + this.replyId + ", state=" + this.state + ", original=" + this.original + ")";
    }
}
