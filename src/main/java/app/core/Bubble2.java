/*
 * Chat list item describing how one group-thread row is shown. It records whether the sender name
 * appears, whether the row opens or closes a run of grouped bubbles, an optional status line, and
 * whether a day label sits above it. Equality and hash cover all six fields in the same order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class Bubble2 extends ThreadEntry {
    public final GroupThreadRow row;
    public final boolean showName;
    public final boolean groupStart;
    public final boolean groupEnd;
    /**
     * May be null: equals and hashCode both allow that, while row is dereferenced directly and
     * must not be null.
     */
    public final GroupStatusLine status;
    public final boolean dayLabelAbove;

    public Bubble2(GroupThreadRow row, boolean showName, boolean groupStart, boolean groupEnd,
            GroupStatusLine status, boolean dayLabelAbove) {
        this.row = row;
        this.showName = showName;
        this.groupStart = groupStart;
        this.groupEnd = groupEnd;
        this.status = status;
        this.dayLabelAbove = dayLabelAbove;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Bubble2)) return false;
        Bubble2 o = (Bubble2) other;
        if (!this.row.equals(o.row)) return false;
        if (this.showName != o.showName) return false;
        if (this.groupStart != o.groupStart) return false;
        if (this.groupEnd != o.groupEnd) return false;
        if (!Intrinsics.areEqual(this.status, o.status)) return false;
        if (this.dayLabelAbove != o.dayLabelAbove) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.row.hashCode();
        result = 31 * result + Boolean.hashCode(this.showName);
        result = 31 * result + Boolean.hashCode(this.groupStart);
        result = 31 * result + Boolean.hashCode(this.groupEnd);
        result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
        result = 31 * result + Boolean.hashCode(this.dayLabelAbove);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The string form is labeled Bubble rather than with the class name.
        sb.append("Bubble(row=").append(this.row);
        sb.append(", showName=").append(this.showName);
        sb.append(", groupStart=").append(this.groupStart);
        sb.append(", groupEnd=").append(this.groupEnd);
        sb.append(", status=").append(this.status);
        sb.append(", dayLabelAbove=").append(this.dayLabelAbove);
        sb.append(")");
        return sb.toString();
    }
}
