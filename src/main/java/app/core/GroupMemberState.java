/*
 * Immutable value for one group member: number, name, state and reason, compared and hashed on all
 * four fields.
 */
package app.core;

public final class GroupMemberState {
    public final int no;
    public final String name;
    public final int state;
    public final int reason;

    public GroupMemberState(int no, int state, int why, String name) {
        this.no = no;
        this.name = name;
        this.state = state;
        this.reason = why;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GroupMemberState)) return false;
        GroupMemberState o = (GroupMemberState) other;
        // name must not be null, since equals and hashCode call methods on it.
        return this.no == o.no && this.name.equals(o.name) && this.state == o.state && this.reason == o.reason;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.no);
        result = result * 31 + this.name.hashCode();
        result = result * 31 + Integer.hashCode(this.state);
        result = result * 31 + Integer.hashCode(this.reason);
        return result;
    }

    @Override
    public String toString() {
        // toString labels the reason field as why, matching the constructor's parameter name.
        return "GroupMemberState(no=" + this.no + ", name=" + this.name + ", state=" + this.state + ", why=" + this.reason + ")";
    }
}
