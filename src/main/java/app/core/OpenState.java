/*
 * Immutable snapshot of an opened entry: a handle, a loaded flag, optional GroupInfoData info, two lists
 * and an integer error code. Equality, hash and the string form all cover these six fields, so
 * whole snapshots can be compared with equals.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class OpenState {

    public final String handle;
    public final boolean loaded;

    public final GroupInfoData info;
    public final List rows;
    public final List items;
    public final int error;

    public OpenState(String handle, boolean loaded, GroupInfoData info, List rows, List items, int error) {

        this.handle = handle;
        this.loaded = loaded;
        this.info = info;
        this.rows = rows;
        this.items = items;
        this.error = error;
    }

    /**
     * Returns the roster title, or an empty string when the roster or its title is null, so
     * callers never get null.
     */
    public final String infoText() {
        String s;
        if (this.info != null) {
            s = this.info.title;
        } else {
            s = null;
        }
        return s == null ? "" : s;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OpenState)) return false;
        OpenState o = (OpenState) other;
        if (!Intrinsics.areEqual(this.handle, o.handle)) return false;
        if (this.loaded != o.loaded) return false;
        if (!Intrinsics.areEqual(this.info, o.info)) return false;
        if (!Intrinsics.areEqual(this.rows, o.rows)) return false;
        if (!Intrinsics.areEqual(this.items, o.items)) return false;
        if (this.error != o.error) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // hashCode calls methods on handle, rows and items directly, so they must be non-null
        // here; only info has a null branch.
        int result = handle.hashCode();
        result = 31 * result + Boolean.hashCode(loaded);
        result = 31 * result + (info == null ? 0 : info.hashCode());
        result = 31 * result + rows.hashCode();
        result = 31 * result + items.hashCode();
        result = 31 * result + Integer.hashCode(error);
        return result;
    }

    @Override
    public final String toString() {
        return "Open(h=" + this.handle
                + ", loaded=" + this.loaded
                + ", info=" + this.info
                + ", rows=" + this.rows
                + ", items=" + this.items
                + ", error=" + this.error
                + ")";
    }
}
