/*
 * Immutable description of how one status glyph is drawn. equals and hashCode cover all three
 * fields with colorRes allowed to be null, so two marks match exactly when look, color resource
 * and shape agree.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/** How one status glyph is drawn: its look, its color resource and its shape. */
public final class StatusMark {
    public final IconStyle look;
    public final Integer colorRes;
    public final int shapeId;

    public StatusMark(IconStyle look, Integer colorRes, int shapeId) {
        super();
        this.look = look;
        this.colorRes = colorRes;
        this.shapeId = shapeId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof StatusMark)) {
                return false;
            }
            StatusMark o = (StatusMark) other;
            if (this.look != o.look || !Intrinsics.areEqual(this.colorRes, o.colorRes) || this.shapeId != o.shapeId) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.look.hashCode();
        Integer num = this.colorRes;
        // Folds look, then colorRes, then shapeId with multiplier 31; a null colorRes contributes
        // 0.
        return Integer.hashCode(this.shapeId) + ((hashCode * 31 + (num == null ? 0 : num.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "StatusMark(look=" + this.look + ", colorRes=" + this.colorRes + ", shapeId=" + this.shapeId + ")";
    }
}
