/*
 * Value object describing one call-screen button: its kind, label, style, optional icon and two
 * flags. The masked constructor resolves the defaults and delegates, so the stored fields are
 * final values. equals compares label through Equality.areEqual and every other field by reference
 * or primitive value, and hashCode folds the fields in the same order with factor 31.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CallAction2 {
    public final ButtonKind id;
    public final CallText label;
    public final ButtonStyle look;
    public final IconKind icon;
    public final boolean active;
    public final boolean dim;

    public CallAction2(ButtonKind id, CallText label, ButtonStyle look, IconKind icon, boolean active, boolean dim) {
        this.id = id;
        this.label = label;
        this.look = look;
        this.icon = icon;
        this.active = active;
        this.dim = dim;
    }

    // Bits of defaultsMask select the default for icon (8), active (0x10) and dim (0x20).
    public CallAction2(ButtonKind id, CallText label, ButtonStyle look, IconKind icon, boolean active, boolean dim, int defaultsMask) {
        // Mask 0x18 stores a null icon and active false but keeps dim; other bits are ignored.
        this(id, label, look, (defaultsMask & 8) != 0 ? null : icon, (defaultsMask & 0x10) != 0 ? false : active, (defaultsMask & 0x20) != 0 ? false : dim);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CallAction2)) {
            return false;
        } else {
            CallAction2 action = (CallAction2) other;
            if (this.id != action.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.label, action.label)) {
                return false;
            } else if (this.look != action.look) {
                return false;
            } else if (this.icon != action.icon) {
                return false;
            } else if (this.active != action.active) {
                return false;
            } else {
                return this.dim != action.dim ? false : true;
            }
        }
    }

    public int hashCode() {
        int iHashCode = this.id.hashCode() * 31;
        int result = (this.label.hashCode() + iHashCode) * 31;
        result = (this.look.hashCode() + result) * 31;
        IconKind iconKind = this.icon;
        // A null id, label or look throws here; only a null icon is handled, hashing as 0.
        return Boolean.hashCode(this.dim) + HashAndLayoutHelpers.hashBoolean((result + (iconKind == null ? 0 : iconKind.hashCode())) * 31, 31, this.active);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("CallAction(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", look=");
        sb.append(this.look);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", active=");
        sb.append(this.active);
        sb.append(", dim=");
        sb.append(this.dim);
        sb.append(")");
        return sb.toString();
    }
}
