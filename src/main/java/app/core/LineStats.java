/*
 * Immutable record of eleven integer counters with value equality, a hash and a readable text
 * form. The short constructor fills defaults through a bit mask, and the long one assigns every
 * field in the order opens through sealKind. equals compares all eleven fields, so two records
 * differing in any one counter are unequal.
 */
package app.core;

public final class LineStats {
    public final int binds;
    public final int bursts;
    public final int failed;
    public final int lastClose;
    public final int mode;
    public final int named;
    public final int opens;
    public final int pending;
    public final int sealKind;
    public final int sealed;
    public final int ticks;

    /**
     * Mask bits choose defaults in place of the given values: 8 sets mode to -1, 16 sets binds to
     * 0, 32 sets named to -1 and 64 sets bursts to -1. Sealed, pending, failed and sealKind are
     * always -1 here. For example, a mask of 24 keeps opens, ticks, lastClose, named and bursts as
     * passed, but gives mode -1 and binds 0.
     */
    public LineStats(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        this(i, i2, i3, (i8 & 8) != 0 ? -1 : i4, (i8 & 16) != 0 ? 0 : i5, (i8 & 32) != 0 ? -1 : i6, (i8 & 64) != 0 ? -1 : i7, -1, -1, -1, -1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LineStats)) {
            return false;
        }
        LineStats lineStats = (LineStats) obj;
        return this.opens == lineStats.opens && this.ticks == lineStats.ticks && this.lastClose == lineStats.lastClose && this.mode == lineStats.mode && this.binds == lineStats.binds && this.named == lineStats.named && this.bursts == lineStats.bursts && this.sealed == lineStats.sealed && this.pending == lineStats.pending && this.failed == lineStats.failed && this.sealKind == lineStats.sealKind;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals compares them, starting from opens with a
        // factor of 31 and ending with sealKind added last. Records that are equal therefore hash
        // the same.
        return Integer.hashCode(this.sealKind) + HashAndLayoutHelpers.hashInt(this.failed, HashAndLayoutHelpers.hashInt(this.pending, HashAndLayoutHelpers.hashInt(this.sealed, HashAndLayoutHelpers.hashInt(this.bursts, HashAndLayoutHelpers.hashInt(this.named, HashAndLayoutHelpers.hashInt(this.binds, HashAndLayoutHelpers.hashInt(this.mode, HashAndLayoutHelpers.hashInt(this.lastClose, HashAndLayoutHelpers.hashInt(this.ticks, Integer.hashCode(this.opens) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LiveLineStats(opens=");
        sb.append(this.opens);
        sb.append(", ticks=");
        sb.append(this.ticks);
        sb.append(", lastClose=");
        sb.append(this.lastClose);
        sb.append(", mode=");
        sb.append(this.mode);
        sb.append(", binds=");
        sb.append(this.binds);
        sb.append(", named=");
        sb.append(this.named);
        sb.append(", bursts=");
        sb.append(this.bursts);
        sb.append(", sealed=");
        sb.append(this.sealed);
        sb.append(", pending=");
        sb.append(this.pending);
        sb.append(", failed=");
        sb.append(this.failed);
        sb.append(", sealKind=");
        sb.append(this.sealKind);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Argument order matches the field order used by equals, hashCode and toString. Callers must
     * pass the values in that order, since all eleven are plain ints.
     */
    public LineStats(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11) {
        this.opens = i;
        this.ticks = i2;
        this.lastClose = i3;
        this.mode = i4;
        this.binds = i5;
        this.named = i6;
        this.bursts = i7;
        this.sealed = i8;
        this.pending = i9;
        this.failed = i10;
        this.sealKind = i11;
    }
}
