/*
 * Pairs an unread count with an invited flag, and two instances are equal only when both fields
 * match.
 */
package app.core;

public final class GroupSeen {
    public final int unread;
    public final boolean invited;

    public GroupSeen(int unread, boolean invited) {
        this.unread = unread;
        this.invited = invited;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupSeen)) return false;
        GroupSeen other = (GroupSeen) o;
        return this.unread == other.unread && this.invited == other.invited;
    }

    @Override
    public int hashCode() {
        int r = Integer.hashCode(this.unread);
        // Example: unread 3 with invited true gives 3 * 31 + 1231 = 1324, because
        // Boolean.hashCode(true) is 1231.
        return r * 31 + Boolean.hashCode(this.invited);
    }

    @Override
    public String toString() {
        return "GroupSeen(unread=" + this.unread + ", invited=" + this.invited + ")";
    }
}
