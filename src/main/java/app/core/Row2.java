/*
 * Value type for a row with an id, a direction flag and an optional timer, compared field by
 * field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class Row2
{
    public final String rowId;
    public final boolean outgoing;
    public final Long timer;
    
    public Row2(final String rowId, final boolean outgoing, final Long timer) {
        this.rowId = rowId;
        this.outgoing = outgoing;
        this.timer = timer;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Row2) {
            final Row2 row = (Row2)o;
            if (!Intrinsics.areEqual(this.rowId, row.rowId)) {
                return false;
            }
            if (this.outgoing != row.outgoing) {
                return false;
            }
            if (!Intrinsics.areEqual(this.timer, row.timer)) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // A null timer adds 0; rowId is dereferenced directly and must be non-null.
        int hashCode;
        if (this.timer == null) {
            hashCode = 0;
        }
        else {
            hashCode = this.timer.hashCode();
        }
        return HashAndLayoutHelpers.hashBoolean(this.rowId.hashCode() * 31, 31, this.outgoing) + hashCode;
    }
    
    @Override
    public final String toString() {
        // Prints with the short label Row and the keys id, out and timer rather than the field
        // names.
        return "Row(id=" + this.rowId + ", out=" + this.outgoing + ", timer=" + this.timer + ")";
    }
}
