/*
 * Immutable value record for one group, with equality, hashing and text form over all ten fields.
 * LineSource.fetchInvite reads ownBurnSecs from it. Two instances are equal only when every field
 * matches: numbers and booleans by ==, title and members by equals.
 */
package app.core;

import java.util.List;

public final class GroupInfoData {
    public final int state;
    public final String title;
    public final long lifetimeEndSec;
    public final long ownBurnSecs;
    public final int myRole;
    public final boolean mismatch;
    public final long version;
    public final List members;
    public final boolean canResync;
    public final boolean copiesWaitingForLine;

    /**
     * Fields are stored as given, with no null or range checks.
     */
    public GroupInfoData(final int state, final String title, final long lifetimeEndSec, final long ownBurnSecs, final int myRole, final boolean mismatch, final long version, final List members, final boolean canResync, final boolean copiesWaitingForLine) {
        this.state = state;
        this.title = title;
        this.lifetimeEndSec = lifetimeEndSec;
        this.ownBurnSecs = ownBurnSecs;
        this.myRole = myRole;
        this.mismatch = mismatch;
        this.version = version;
        this.members = members;
        this.canResync = canResync;
        this.copiesWaitingForLine = copiesWaitingForLine;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof GroupInfoData) {
            final GroupInfoData object = (GroupInfoData)other;
            // equals dereferences this.title and this.members directly, so both must be non-null
            // on the receiver or NullPointerException is thrown. members compares as a List, so
            // element order matters.
            return this.state == object.state && this.title.equals(object.title) && this.lifetimeEndSec == object.lifetimeEndSec && this.ownBurnSecs == object.ownBurnSecs && this.myRole == object.myRole && this.mismatch == object.mismatch && this.version == object.version && this.members.equals(object.members) && this.canResync == object.canResync && this.copiesWaitingForLine == object.copiesWaitingForLine;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in equals order, from state through canResync, with factor 31 using
        // HashAndLayoutHelpers, then adds copiesWaitingForLine's hash last. Equal objects
        // therefore get equal hashes.
        return HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashList(this.members, HashAndLayoutHelpers.hashLong(this.version, HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashInt(this.myRole, HashAndLayoutHelpers.hashLong(this.ownBurnSecs, HashAndLayoutHelpers.hashLong(this.lifetimeEndSec, HashAndLayoutHelpers.hashString(Integer.hashCode(this.state) * 31, 31, this.title), 31), 31), 31), 31, this.mismatch), 31), 31), 31, this.canResync) + Boolean.hashCode(this.copiesWaitingForLine);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GroupInfoData(state=");
        sb.append(this.state);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", lifetimeEndSec=");
        sb.append(this.lifetimeEndSec);
        // A single helper call appends the ownBurnSecs label and value followed by the myRole
        // label; the next line supplies the role value.
        HashAndLayoutHelpers.appendLong(sb, ", ownBurnSecs=", this.ownBurnSecs, ", myRole=");
        sb.append(this.myRole);
        sb.append(", mismatch=");
        sb.append(this.mismatch);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(", members=");
        sb.append(this.members);
        sb.append(", canResync=");
        sb.append(this.canResync);
        sb.append(", copiesWaitingForLine=");
        sb.append(this.copiesWaitingForLine);
        sb.append(")");
        return sb.toString();
    }
}
