/*
 * Immutable value of nine fields, with equality and hashing taken over all of them in declaration
 * order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class RequestView {

    public final long id;

    public final String title;

    public final String key;

    /**
     * via and remaining are dereferenced in equals and hashCode, so they must be non-null; wrote
     * and sameName are the fields that hashCode allows to be null.
     */
    public final TextMessage via;

    public final TextMessage wrote;

    public final TextMessage remaining;

    public final boolean working;

    public final String sameName;

    public final boolean member;

    public RequestView(long j, String str, String str2, TextMessage textMessage, TextMessage textMessage2, TextMessage textMessage3, boolean z, String str3, boolean z2) {
        this.id = j;
        this.title = str;
        this.key = str2;
        this.via = textMessage;
        this.wrote = textMessage2;
        this.remaining = textMessage3;
        this.working = z;
        this.sameName = str3;
        this.member = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestView)) {
            return false;
        }
        RequestView requestView = (RequestView) obj;
        // wrote and sameName are compared through Intrinsics.areEqual, while title, key, via and remaining call
        // equals on this object's values directly.
        return this.id == requestView.id && this.title.equals(requestView.title) && this.key.equals(requestView.key) && this.via.equals(requestView.via) && Intrinsics.areEqual(this.wrote, requestView.wrote) && this.remaining.equals(requestView.remaining) && this.working == requestView.working && Intrinsics.areEqual(this.sameName, requestView.sameName) && this.member == requestView.member;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with multiplier 31 in the same order that equals checks them; a null
        // wrote or sameName contributes 0.
        int iHashString = HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashString(Long.hashCode(this.id) * 31, 31, this.title), 31, this.key);
        int iHashCode = (this.via.hashCode() + iHashString) * 31;
        TextMessage textMessage = this.wrote;
        int iHashBoolean = HashAndLayoutHelpers.hashBoolean((this.remaining.hashCode() + ((iHashCode + (textMessage == null ? 0 : textMessage.hashCode())) * 31)) * 31, 31, this.working);
        String str = this.sameName;
        return Boolean.hashCode(this.member) + ((iHashBoolean + (str != null ? str.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // Prints all nine fields, key included, in declaration order.
        return "RequestView(id=" + this.id + ", title=" + this.title + ", key=" + this.key + ", via=" + this.via + ", wrote=" + this.wrote + ", remaining=" + this.remaining + ", working=" + this.working + ", sameName=" + this.sameName + ", member=" + this.member + ")";
    }
}
