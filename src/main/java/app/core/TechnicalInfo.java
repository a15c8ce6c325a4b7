/*
 * Immutable value holding a node's short id, name and last-contact text and today's refresh count,
 * with field-by-field equality, a matching hash and a readable toString.
 */
package app.core;

public final class TechnicalInfo {
    public final String nodeShortId;
    public final String nodeName;
    public final String lastContact;
    public final int refreshesToday;

    public TechnicalInfo(String str, String str2, String str3, int i) {
        this.nodeShortId = str;
        this.nodeName = str2;
        this.lastContact = str3;
        this.refreshesToday = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TechnicalInfo) {
            TechnicalInfo otherInfo = (TechnicalInfo) obj;
            // The three strings are compared with equals, so they must be non-null or this throws.
            return this.nodeShortId.equals(otherInfo.nodeShortId) && this.nodeName.equals(otherInfo.nodeName) && this.lastContact.equals(otherInfo.lastContact) && this.refreshesToday == otherInfo.refreshesToday;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the same order as equals with multiplier 31; the constant false
        // term pairs with the fixed expanded=false that toString prints.
        return Boolean.hashCode(false) + HashAndLayoutHelpers.hashInt(this.refreshesToday, HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashString(this.nodeShortId.hashCode() * 31, 31, this.nodeName), 31, this.lastContact), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Technical(nodeShortId=");
        sb.append(this.nodeShortId).append(", nodeName=").append(this.nodeName);
        sb.append(", lastContact=").append(this.lastContact);
        sb.append(", refreshesToday=").append(this.refreshesToday);
        sb.append(", expanded=false)");
        return sb.toString();
    }
}
