/*
 * Immutable pair of a picker flag and a non-null query string, with value equality over both
 * fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class PickerState2 {
    public final boolean picker;
    public final String query;

    public PickerState2(String query, boolean picker) {
        Objects.requireNonNull(query);
        this.picker = picker;
        this.query = query;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PickerState2)) {
            return false;
        }
        PickerState2 state = (PickerState2) obj;
        if (this.picker != state.picker) {
            return false;
        }
        return Intrinsics.areEqual(this.query, state.query);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the same query hashes 186
        // apart between the two flag values.
        return this.query.hashCode() + (Boolean.hashCode(this.picker) * 31);
    }

    @Override
    public final String toString() {
        return "State(picker=" + this.picker + ", query=" + this.query + ")";
    }

    /**
     * Bit 0 of flags chooses the flag inverted: flags 0 gives picker true and flags 1 gives false;
     * the query is always empty.
     */
    public PickerState2(int flags) {
        this("", (flags & 1) == 0);
    }
}
