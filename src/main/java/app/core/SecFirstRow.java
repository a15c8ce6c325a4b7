/*
 * Immutable row model with a page, a name label, an optional value label, a tone and a dot flag.
 * Equality and the hash cover all five fields, and page and value may be null.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SecFirstRow {
    public final LockStage page;
    @NonNull public final CallText name;
    @Nullable public final CallText value;
    public final boolean dot;
    @NonNull
    public final SignalLevel tone;

    /**
     * The constructor takes tone before dot, the reverse of the field order, so callers pass tone
     * fourth.
     */
    public SecFirstRow(LockStage page, @NonNull CallText name, @Nullable CallText value,
                       @NonNull SignalLevel tone, boolean dot) {
        this.page = page;
        this.name = name;
        this.value = value;
        this.tone = tone;
        this.dot = dot;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof SecFirstRow
                && page == ((SecFirstRow) o).page
                && name.equals(((SecFirstRow) o).name)
                && Intrinsics.areEqual(value, ((SecFirstRow) o).value)
                && tone == ((SecFirstRow) o).tone
                && dot == ((SecFirstRow) o).dot;
    }

    @Override
    public int hashCode() {
        // A null page or value adds 0 to the hash. This matches equals, which treats two null
        // values as equal and compares page and tone with ==.
        int result = page != null ? page.hashCode() : 0;
        result = 31 * result + name.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + tone.hashCode();
        result = 31 * result + Boolean.hashCode(dot);
        return result;
    }

    @Override
    public String toString() {
        return "SecFirstRow(page=" + page + ", name=" + name + ", value=" + value
                + ", tone=" + tone + ", dot=" + dot + ")";
    }
}
