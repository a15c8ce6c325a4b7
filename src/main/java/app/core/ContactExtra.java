/*
 * Immutable record of a contact's peer, name and two flags, muteCalls and verified, with value
 * equality over all four fields. The constructor takes peer before name. Both strings must be
 * non-null, because equals and hashCode dereference them directly.
 */
package app.core;

public final class ContactExtra {
    public final String name;
    public final boolean muteCalls;
    public final String peer;
    public final boolean verified;

    public ContactExtra(String str, String str2, boolean z, boolean z2) {
        this.peer = str;
        this.name = str2;
        this.muteCalls = z;
        this.verified = z2;
    }

    public final boolean equals(Object obj) {
        boolean z = false;
        if (this != obj) {
            if (obj instanceof ContactExtra) {
                ContactExtra contactExtra = (ContactExtra) obj;
                if (this.peer.equals(contactExtra.peer) && this.name.equals(contactExtra.name) && this.muteCalls == contactExtra.muteCalls && this.verified == contactExtra.verified) {
                    z = true;
                }
                return z;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash folds in peer, name, muteCalls and verified in that order, multiplying by 31
        // between steps.
        int hash = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashString(this.peer.hashCode() * 31, 31, this.name), 31, this.muteCalls);
        return Boolean.hashCode(this.verified) + hash;
    }

    public final String toString() {
        StringBuilder concatFive = HashAndLayoutHelpers.concatFive("ContactExtra(peer=", this.peer, ", name=", this.name, ", muteCalls=");
        concatFive.append(this.muteCalls);
        concatFive.append(", verified=");
        concatFive.append(this.verified);
        concatFive.append(")");
        return concatFive.toString();
    }
}
