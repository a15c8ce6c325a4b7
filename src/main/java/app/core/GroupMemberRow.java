/*
 * Immutable row for one group member: a number, a name, a role, an own-account flag and a state,
 * compared by value over all five fields.
 */
package app.core;

public final class GroupMemberRow {
    public final int no;
    public final String name;
    public final int role;
    public final boolean isMe;
    public final int state;

    public GroupMemberRow(int no, String name, int role, boolean isMe, int state) {
        this.no = no;
        this.name = name;
        this.role = role;
        this.isMe = isMe;
        this.state = state;
    }

    /**
     * name is compared with equals, so it must not be null; the ints and the flag are compared
     * directly.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupMemberRow)) {
            return false;
        }
        GroupMemberRow other = (GroupMemberRow) obj;
        return this.no == other.no &&
                this.name.equals(other.name) &&
                this.role == other.role &&
                this.isMe == other.isMe &&
                this.state == other.state;
    }

    /**
     * Chains the helpers with factor 31 over no, name, role and isMe, then adds
     * Integer.hashCode(state). Every field that equals compares feeds in, so equal rows hash
     * alike.
     */
    public final int hashCode() {
        return Integer.hashCode(this.state) +
                HashAndLayoutHelpers.hashBoolean(
                        HashAndLayoutHelpers.hashInt(this.role,
                                HashAndLayoutHelpers.hashString(Integer.hashCode(this.no) * 31, 31, this.name), 31),
                        31, this.isMe);
    }

    /**
     * Prints every field in declaration order, for example GroupMemberRow(no=1, name=x, role=0,
     * isMe=true, state=2).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupMemberRow(no=");
        sb.append(this.no);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", role=");
        sb.append(this.role);
        sb.append(", isMe=");
        sb.append(this.isMe);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(")");
        return sb.toString();
    }
}
