/*
 * Value type pairing a label with a detail string, with equality over both fields, a matching hash
 * and a readable string form.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class FsRow {
    public final String label;
    public final String detail;

    public FsRow(String label, String detail) {
        this.label = label;
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FsRow)) return false;
        FsRow o = (FsRow) other;
        if (!Intrinsics.areEqual(this.label, o.label)) return false;
        if (!Intrinsics.areEqual(this.detail, o.detail)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = label.hashCode();
        // A null detail adds 0 to the hash, in line with equals accepting null detail values.
        result = 31 * result + (detail == null ? 0 : detail.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "FsRow(label=" + this.label + ", detail=" + this.detail + ")";
    }
}
