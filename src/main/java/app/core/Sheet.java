/*
 * Immutable value for a picker sheet, holding its rows, an optional note resource and a photo
 * flag, compared and hashed field by field.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * A sheet of picker rows, with an optional note resource and whether it shows photos.
 */
public final class Sheet extends ChatUiHelpers {
    public final List rows;
    public final Integer noteRes;
    public final boolean photo;

    public Sheet(List rows, Integer noteRes, boolean photo) {
        this.rows = rows;
        this.noteRes = noteRes;
        this.photo = photo;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // rows must not be null; noteRes may be null and is compared through Intrinsics.areEqual.
        return (other instanceof Sheet) && this.rows.equals(((Sheet) other).rows) && Intrinsics.areEqual(this.noteRes, ((Sheet) other).noteRes) && this.photo == ((Sheet) other).photo;
    }

    public int hashCode() {
        // A null noteRes adds 0, so the hash becomes (rows.hashCode() * 31) * 31 plus the photo
        // flag's hash.
        int hash = ((this.rows.hashCode() * 31) + (this.noteRes == null ? 0 : this.noteRes.hashCode())) * 31;
        return hash + Boolean.hashCode(this.photo);
    }

    public String toString() {
        return "Sheet(rows=" + this.rows + ", noteRes=" + this.noteRes + ", photo=" + this.photo + ")";
    }
}
