/*
 * Immutable value describing one group member, with equality, hashing and text form over all six
 * fields.
 */
package app.core;

public final class GroupMemberLook {
    public final int no;
    public final String name;
    public final boolean isMe;
    public final int role;

    public final boolean canMakeHelper;

    public final boolean canRemove;

    public GroupMemberLook(int no, String name, boolean isMe, int role, boolean canMakeHelper, boolean canRemove) {
        this.no = no;
        this.name = name;
        this.isMe = isMe;
        this.role = role;
        this.canMakeHelper = canMakeHelper;
        this.canRemove = canRemove;
    }

    /**
     * Equal only when all six fields match; name is compared with equals, so it must not be null.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GroupMemberLook) {
                GroupMemberLook other = (GroupMemberLook) o;
                if (no == other.no && name.equals(other.name) && isMe == other.isMe && role == other.role
                        && canMakeHelper == other.canMakeHelper && canRemove == other.canRemove) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with multiplier 31 through HashSteps. It uses the same
     * fields as equals, so equal members hash alike.
     */
    @Override
    public final int hashCode() {
        int hash = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashString(Integer.hashCode(no) * 31, 31, name), 31, isMe);
        int hash2 = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashInt(role, hash, 31), 31, canMakeHelper);
        return Boolean.hashCode(canRemove) + hash2;
    }

    @Override
    public final String toString() {
        return "GroupMemberLook(no=" + no + ", name=" + name + ", isMe=" + isMe + ", role=" + role + ", canMakeHelper="
                + canMakeHelper + ", canRemove=" + canRemove + ")";
    }
}
