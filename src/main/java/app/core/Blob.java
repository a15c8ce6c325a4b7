/*
 * Immutable value of four float geometry fields, a colour int and an alpha, compared and hashed
 * field by field.
 */
package app.core;

public final class Blob {
    public final float cx;
    public final float cy;
    public final float rx;
    public final float ry;
    public final int color;
    public final float alpha;

    /**
     * The constructor takes alpha before color, the reverse of the field order, so positional
     * calls must follow this order.
     */
    public Blob(float cx, float cy, float rx, float ry, float alpha, int color) {
        this.cx = cx;
        this.cy = cy;
        this.rx = rx;
        this.ry = ry;
        this.color = color;
        this.alpha = alpha;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Blob)) {
            return false;
        }
        Blob blob = (Blob) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Float.hashCode.
        return Float.compare(this.cx, blob.cx) == 0 && Float.compare(this.cy, blob.cy) == 0 && Float.compare(this.rx, blob.rx) == 0 && Float.compare(this.ry, blob.ry) == 0 && this.color == blob.color && Float.compare(this.alpha, blob.alpha) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(this.cx) * 31;
        int withCy = HashAndLayoutHelpers.hashFloat(this.cy, result, 31);
        int withRx = HashAndLayoutHelpers.hashFloat(this.rx, withCy, 31);
        int withRy = HashAndLayoutHelpers.hashFloat(this.ry, withRx, 31);
        int withColor = HashAndLayoutHelpers.hashInt(this.color, withRy, 31);
        // alpha is added last without a further multiply by 31.
        return Float.hashCode(this.alpha) + withColor;
    }

    @Override
    public final String toString() {
        return "Blob(cx=" + this.cx + ", cy=" + this.cy + ", rx=" + this.rx + ", ry=" + this.ry + ", color=" + this.color + ", alpha=" + this.alpha + ")";
    }
}
