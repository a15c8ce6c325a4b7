/*
 * Immutable pair of a name and an int state, compared and hashed on both.
 */
package app.core;

/**
 * One line of a group's info: a name and its state.
 */
public final class GroupInfoLine {
    public final String name;
    public final int state;

    /**
     * Takes state before name, the reverse of the field order.
     */
    public GroupInfoLine(int state, String name) {
        this.name = name;
        this.state = state;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof GroupInfoLine) && this.name.equals(((GroupInfoLine) other).name) && this.state == ((GroupInfoLine) other).state;
    }

    /**
     * name.hashCode() times 31 plus the state's hash; name must not be null.
     */
    public int hashCode() {
        return Integer.hashCode(this.state) + (this.name.hashCode() * 31);
    }

    public String toString() {
        return "GroupInfoLine(name=" + this.name + ", state=" + this.state + ")";
    }
}
