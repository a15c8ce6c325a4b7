/*
 * Immutable snapshot of the chat list: its rows (ChatRowView), whether a sync is running, and
 * whether the list has been loaded once. copy builds a changed state; each set mask bit keeps the
 * source value (1 rows, 2 refreshing, 4 loaded), as a Kotlin data class copy does.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ChatsState {
    public final List rows;
    public final boolean refreshing;
    public final boolean loaded;

    public ChatsState(List rows, boolean refreshing, boolean loaded) {
        rows.getClass();
        this.rows = rows;
        this.refreshing = refreshing;
        this.loaded = loaded;
    }

    public static ChatsState copy(ChatsState src, List rows, boolean refreshing, boolean loaded, int mask) {
        return new ChatsState((mask & 1) != 0 ? src.rows : rows, (mask & 2) != 0 ? src.refreshing : refreshing,
                (mask & 4) != 0 ? src.loaded : loaded);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatsState)) {
            return false;
        }
        ChatsState o = (ChatsState) other;
        return Intrinsics.areEqual(this.rows, o.rows) && this.refreshing == o.refreshing && this.loaded == o.loaded;
    }

    @Override
    public int hashCode() {
        return (this.rows.hashCode() * 31 + Boolean.hashCode(this.refreshing)) * 31 + Boolean.hashCode(this.loaded);
    }

    @Override
    public String toString() {
        return "ChatsState(rows=" + this.rows + ", refreshing=" + this.refreshing + ", loaded=" + this.loaded + ")";
    }
}
