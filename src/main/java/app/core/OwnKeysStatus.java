/*
 * Immutable value holding three key fingerprints, the time the current key set was created, when
 * rotation falls due, and a list of earlier set times. equals, hashCode and toString cover all six
 * fields, so callers can compare two snapshots to detect any change.
 */
package app.core;

import java.util.ArrayList;

public final class OwnKeysStatus
{
    public final String identityFp;
    public final String messageFp;
    public final String pqFp;
    public final long setCreatedAt;
    public final long rotationDueAt;
    public final ArrayList recentSetTimes;
    
    public OwnKeysStatus(final String identityFp, final String messageFp, final String pqFp, final long setCreatedAt, final long rotationDueAt, final ArrayList recentSetTimes) {
        this.identityFp = identityFp;
        this.messageFp = messageFp;
        this.pqFp = pqFp;
        this.setCreatedAt = setCreatedAt;
        this.rotationDueAt = rotationDueAt;
        this.recentSetTimes = recentSetTimes;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof OwnKeysStatus)) {
                return false;
            }
            final OwnKeysStatus ownKeysStatus = (OwnKeysStatus)o;
            // The strings and the list are dereferenced on this side without null checks, so they
            // must be non-null; the list matches only with equal elements in the same order, as
            // ArrayList.equals requires.
            if (!this.identityFp.equals(ownKeysStatus.identityFp) || !this.messageFp.equals(ownKeysStatus.messageFp) || !this.pqFp.equals(ownKeysStatus.pqFp) || this.setCreatedAt != ownKeysStatus.setCreatedAt || this.rotationDueAt != ownKeysStatus.rotationDueAt || !this.recentSetTimes.equals(ownKeysStatus.recentSetTimes)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order and adds the list hash last, so
        // values equal under equals hash alike.
        return this.recentSetTimes.hashCode() + HashAndLayoutHelpers.hashLong(this.rotationDueAt, HashAndLayoutHelpers.hashLong(this.setCreatedAt, HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashString(this.identityFp.hashCode() * 31, 31, this.messageFp), 31, this.pqFp), 31), 31);
    }
    
    @Override
    public final String toString() {
        final StringBuilder concatFive = HashAndLayoutHelpers.concatFive("OwnKeysStatus(identityFp=", this.identityFp, ", messageFp=", this.messageFp, ", pqFp=");
        concatFive.append(this.pqFp);
        concatFive.append(", setCreatedAt=");
        concatFive.append(this.setCreatedAt);
        HashAndLayoutHelpers.appendLong(concatFive, ", rotationDueAt=", this.rotationDueAt, ", recentSetTimes=");
        concatFive.append(this.recentSetTimes);
        concatFive.append(')');
        return concatFive.toString();
    }
}
