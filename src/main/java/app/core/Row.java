/*
 * Immutable value holding an id, an out flag and an optional timer, with equality, hashing and
 * text built from all three.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class Row {
    public final String id;
    public final boolean out;
    public final Long timer;

    public Row(String id, boolean out, Long timer) {
        // A null id is rejected with a NullPointerException from getClass.
        id.getClass();
        this.id = id;
        this.out = out;
        this.timer = timer;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Row)) {
            return false;
        }
        Row row = (Row) other;
        if (!Intrinsics.areEqual(this.id, row.id)) {
            return false;
        }
        if (this.out != row.out) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timer, row.timer)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 31 * this.id.hashCode();
        // A null timer adds 0, so a null timer and a timer of 0L give the same hash, yet the two
        // rows stay unequal.
        return HashAndLayoutHelpers.hashBoolean(result, 31, this.out) + (this.timer == null ? 0 : this.timer.hashCode());
    }

    @Override
    public String toString() {
        return "Row(id=" + this.id + ", out=" + this.out + ", timer=" + this.timer + ")";
    }

}
