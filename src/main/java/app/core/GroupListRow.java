/*
 * Immutable row describing one group in a list, with value equality, hashing and a readable form
 * over all thirteen fields.
 */
package app.core;

public final class GroupListRow {
    public final String groupId;
    public final String title;
    public final int state;
    public final int myRole;
    public final int members;
    public final long lifetimeEndSec;
    public final long lastAtSec;
    public final int lastKind;
    public final String lastText;
    public final int unreadCount;
    public final int badge;
    public final boolean mismatch;
    public final boolean waitingForLine;


    /**
     * groupId, title and lastText must not be null, because equals and hashCode call methods on
     * them directly.
     */
    public GroupListRow(String str, String str2, int i, int i2, int i3, long j, long j2, int i4, String str3, int i5, int i6, boolean z, boolean z2) {
        this.groupId = str;
        this.title = str2;
        this.state = i;
        this.myRole = i2;
        this.members = i3;
        this.lifetimeEndSec = j;
        this.lastAtSec = j2;
        this.lastKind = i4;
        this.lastText = str3;
        this.unreadCount = i5;
        this.badge = i6;
        this.mismatch = z;
        this.waitingForLine = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupListRow)) {
            return false;
        }
        GroupListRow groupListRow = (GroupListRow) obj;
        // Two rows are equal only when all thirteen fields match, both flags included.
        return this.groupId.equals(groupListRow.groupId) && this.title.equals(groupListRow.title) && this.state == groupListRow.state && this.myRole == groupListRow.myRole && this.members == groupListRow.members && this.lifetimeEndSec == groupListRow.lifetimeEndSec && this.lastAtSec == groupListRow.lastAtSec && this.lastKind == groupListRow.lastKind && this.lastText.equals(groupListRow.lastText) && this.unreadCount == groupListRow.unreadCount && this.badge == groupListRow.badge && this.mismatch == groupListRow.mismatch && this.waitingForLine == groupListRow.waitingForLine;
    }

    @Override
    public final int hashCode() {
        // Folds the fields through HashAndLayoutHelpers in the order that equals lists them,
        // passing 31 at each step and ending with waitingForLine. Any field added to equals must
        // also be folded in here so that equal rows keep equal hashes.
        int iHashString = HashAndLayoutHelpers.hashString(this.groupId.hashCode() * 31, 31, this.title);
        int iHashInt = HashAndLayoutHelpers.hashInt(this.state, iHashString, 31);
        int iHashInt2 = HashAndLayoutHelpers.hashInt(this.myRole, iHashInt, 31);
        int iHashInt3 = HashAndLayoutHelpers.hashInt(this.members, iHashInt2, 31);
        long j = this.lifetimeEndSec;
        int iHashLong = HashAndLayoutHelpers.hashLong(j, iHashInt3, 31);
        long j2 = this.lastAtSec;
        int iHashInt4 = HashAndLayoutHelpers.hashInt(this.lastKind, HashAndLayoutHelpers.hashLong(j2, iHashLong, 31), 31);
        return Boolean.hashCode(this.waitingForLine) + HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashInt(this.badge, HashAndLayoutHelpers.hashInt(this.unreadCount, HashAndLayoutHelpers.hashString(iHashInt4, 31, this.lastText), 31), 31), 31, this.mismatch);
    }

    @Override
    public final String toString() {
        // Labels groupId as h and unreadCount as unread; every other label matches its field name.
        StringBuilder sbConcatFive = HashAndLayoutHelpers.concatFive("GroupListRow(h=", this.groupId, ", title=", this.title, ", state=");
        sbConcatFive.append(this.state);
        sbConcatFive.append(", myRole=");
        sbConcatFive.append(this.myRole);
        sbConcatFive.append(", members=");
        sbConcatFive.append(this.members);
        sbConcatFive.append(", lifetimeEndSec=");
        sbConcatFive.append(this.lifetimeEndSec);
        HashAndLayoutHelpers.appendLong(sbConcatFive, ", lastAtSec=", this.lastAtSec, ", lastKind=");
        sbConcatFive.append(this.lastKind);
        sbConcatFive.append(", lastText=");
        sbConcatFive.append(this.lastText);
        sbConcatFive.append(", unread=");
        sbConcatFive.append(this.unreadCount);
        sbConcatFive.append(", badge=");
        sbConcatFive.append(this.badge);
        sbConcatFive.append(", mismatch=");
        sbConcatFive.append(this.mismatch);
        sbConcatFive.append(", waitingForLine=");
        sbConcatFive.append(this.waitingForLine);
        sbConcatFive.append(")");
        return sbConcatFive.toString();
    }
}
