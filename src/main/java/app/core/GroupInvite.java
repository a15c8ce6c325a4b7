/*
 * An immutable value holding one group invite: handle, title, maker, member count, an end time in
 * seconds and an optional chat key. Equality compares all six fields, and the hash combines them
 * in the same order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class GroupInvite {
    public final String handle;
    public final String title;
    public final String maker;
    public final int people;
    public final long endSec;
    public final String chatKey;

    public GroupInvite(String handle, String title, String maker, int people, long endSec, String chatKey) {
        this.handle = handle;
        this.title = title;
        this.maker = maker;
        this.people = people;
        this.endSec = endSec;
        this.chatKey = chatKey;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GroupInvite)) {
            return false;
        }
        GroupInvite groupInvite = (GroupInvite) other;
        // Handle, title and chatKey are compared through Intrinsics.areEqual, while maker is compared with
        // equals, so a null maker on this side throws.
        return Intrinsics.areEqual(this.handle, groupInvite.handle) && Intrinsics.areEqual(this.title, groupInvite.title) && this.maker.equals(groupInvite.maker) && this.people == groupInvite.people && this.endSec == groupInvite.endSec && Intrinsics.areEqual(this.chatKey, groupInvite.chatKey);
    }

    public final int hashCode() {
        // Handle, title and maker must be non-null here; only chatKey is null-checked, and it adds
        // 0 when absent.
        int result = (((((this.handle.hashCode() * 31) + this.title.hashCode()) * 31) + this.maker.hashCode()) * 31) + Integer.hashCode(this.people);
        int result2 = ((result * 31) + Long.hashCode(this.endSec)) * 31;
        String chatKey = this.chatKey;
        return result2 + (chatKey == null ? 0 : chatKey.hashCode());
    }

    public final String toString() {
        String handle = this.handle;
        String title = this.title;
        String maker = this.maker;
        int people = this.people;
        long endSec = this.endSec;
        String chatKey = this.chatKey;
        // The handle is printed under the short label "h".
        return "GroupInvite(h=" + handle + ", title=" + title + ", maker=" + maker + ", people=" + people + ", endSec=" + endSec + ", chatKey=" + chatKey + ")";
    }
}
