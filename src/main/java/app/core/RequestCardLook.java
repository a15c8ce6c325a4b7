/*
 * Value object for a contact request card. Equality, hashing and toString cover the Ghost ID, an
 * optional sub-text id and two flags.
 */
package app.core;

import app.ghostline.chat.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Look of a contact request card.
 */
public final class RequestCardLook {

    public final String ghostId;
    public final Integer subId;
    public final boolean keyChip;
    public final boolean fallbackRing;

    public RequestCardLook(String ghostId, Integer subId, boolean keyChip, boolean fallbackRing) {
        this.ghostId = ghostId;
        this.subId = subId;
        this.keyChip = keyChip;
        this.fallbackRing = fallbackRing;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof RequestCardLook)) return false;
            RequestCardLook other = (RequestCardLook) o;
            // ghostId is compared with equals and so must be non-null. subId may be null and goes
            // through Intrinsics.areEqual.
            if (!ghostId.equals(other.ghostId) || !Intrinsics.areEqual(subId, other.subId) || keyChip != other.keyChip || fallbackRing != other.fallbackRing) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int r = ghostId.hashCode();
        // The fixed title string id is mixed into the hash even though it is not a field. It is
        // the same for every instance and has no effect on equality.
        r = HashAndLayoutHelpers.hashInt(R.string.req_wants_to_add, r * 31, 31);
        Integer num = this.subId;
        r = HashAndLayoutHelpers.hashBoolean((r + (num == null ? 0 : num.hashCode())) * 31, 31, this.keyChip);
        return Boolean.hashCode(this.fallbackRing) + r;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RequestCardLook(ghostId=");
        // toString reports the constant title id as titleId alongside the real fields.
        sb.append(this.ghostId).append(", titleId=").append(R.string.req_wants_to_add);
        sb.append(", subId=").append(this.subId).append(", keyChip=").append(this.keyChip);
        sb.append(", fallbackRing=");
        return HashAndLayoutHelpers.appendBoolAndString(sb, this.fallbackRing, ")");
    }

}
