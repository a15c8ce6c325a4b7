/*
 * A ThreadEntry value that pairs a group thread row with whether a day label is shown above it.
 * Equality and hash cover both fields.
 */
package app.core;

public final class Notice extends ThreadEntry {
    public final GroupThreadRow row;
    public final boolean dayLabelAbove;

    public Notice(GroupThreadRow row, boolean dayLabelAbove) {
        this.row = row;
        this.dayLabelAbove = dayLabelAbove;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check returns early. Otherwise the rows must be equal by their own equals
        // and the two flags must match.
        if (this != other) {
            if ((other instanceof Notice) && row.equals(((Notice) other).row)) {
                return dayLabelAbove == ((Notice) other).dayLabelAbove;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the row hash times 31 plus the boolean hash, matching the two fields that
        // equals compares.
        return Boolean.hashCode(dayLabelAbove) + row.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Notice(row=" + row + ", dayLabelAbove=" + dayLabelAbove + ")";
    }
}
