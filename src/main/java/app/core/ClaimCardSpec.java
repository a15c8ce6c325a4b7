/*
 * Immutable description of a card, made from a ClaimMode shape and three CallText pieces: title,
 * body and an optional pill. Equality and hashing cover all four fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ClaimCardSpec {
    public final CallText body;
    public final CallText pill;
    public final ClaimMode shape;
    public final CallText title;

    public ClaimCardSpec(ClaimMode claimMode, CallText title, CallText body, CallText pill) {
        this.shape = claimMode;
        this.title = title;
        this.body = body;
        this.pill = pill;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClaimCardSpec)) {
            return false;
        }
        ClaimCardSpec claimCardSpec = (ClaimCardSpec) obj;
        // title and body must be non-null because equals and hashCode dereference them; only pill
        // may be null.
        return this.shape == claimCardSpec.shape && this.title.equals(claimCardSpec.title) && this.body.equals(claimCardSpec.body) && Intrinsics.areEqual(this.pill, claimCardSpec.pill);
    }

    public final int hashCode() {
        // Order: ((shape*31 + title)*31 + body)*31 + pill, where each term is that field's
        // hashCode and a null pill counts as 0.
        int hashCode = (this.body.hashCode() + ((this.title.hashCode() + (this.shape.hashCode() * 31)) * 31)) * 31;
        CallText callText = this.pill;
        return hashCode + (callText == null ? 0 : callText.hashCode());
    }

    public final String toString() {
        return "ClaimCardSpec(shape=" + this.shape + ", title=" + this.title + ", body=" + this.body + ", pill=" + this.pill + ")";
    }
}
