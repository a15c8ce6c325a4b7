/*
 * Value type for one picker line, holding a long pick, a name, an offered flag and an int why. Two
 * lines are equal only when all four fields match. hashCode combines the same four fields, so
 * equal lines hash alike and act as the same key in sets and maps.
 */
package app.core;

/** One line in a group picker. */
public final class GroupPick {
    public final long pick;
    public final String name;
    public final boolean offered;
    public final int why;

    public GroupPick(long pick, String name, boolean offered, int why) {
        this.pick = pick;
        this.name = name;
        this.offered = offered;
        this.why = why;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GroupPick) {
                GroupPick other = (GroupPick) o;
                // name.equals throws if this line's name is null, while a null name on the other
                // line simply fails the match.
                if (pick == other.pick && name.equals(other.name) && offered == other.offered && why == other.why) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode(pick) times 31, folds in name and then offered through
        // Outlined, and adds Integer.hashCode(why) last.
        int result = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashString(Long.hashCode(pick) * 31, 31, name), 31, offered);
        return Integer.hashCode(why) + result;
    }

    @Override
    public final String toString() {
        return "GroupPick(pick=" + pick + ", name=" + name + ", offered=" + offered + ", why=" + why + ")";
    }
}
