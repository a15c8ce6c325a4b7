/*
 * Immutable value grouping an int heading, a string tag and an ArrayList of rows, with equality
 * and hashing over all three fields.
 */
package app.core;

public final class NewChatGroup {
    public final int heading;
    public final String tag;
    public final java.util.ArrayList rows;

    public NewChatGroup(int heading, String tag, java.util.ArrayList rows) {
        this.heading = heading;
        this.tag = tag;
        this.rows = rows;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NewChatGroup)) return false;
        NewChatGroup that = (NewChatGroup) other;
        // Rows compare with ArrayList.equals, so the same elements in a different order make two
        // groups unequal.
        return this.heading == that.heading && this.tag.equals(that.tag) && this.rows.equals(that.rows);
    }

    public final int hashCode() {
        // The rows hash is added to HashAndLayoutHelpers.hashString, seeded with the heading hash
        // times 31.
        return this.rows.hashCode() + (HashAndLayoutHelpers.hashString(Integer.hashCode(this.heading) * 31, 31, this.tag));
    }

    public final String toString() {
        return "NewChatGroup(heading=" + this.heading + ", tag=" + this.tag + ", rows=" + this.rows + ")";
    }
}
