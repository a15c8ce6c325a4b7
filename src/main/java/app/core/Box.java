/*
 * Immutable rectangle given by four float edges, with value equality and a matching hash.
 */
package app.core;

public final class Box {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Box(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof Box)) {
                return false;
            }
            Box that = (Box) other;
            // Float.compare, rather than ==, makes NaN equal to NaN and makes 0.0F differ from
            // -0.0F. This keeps equals consistent with the Float.hashCode values used in hashCode.
            if (Float.compare(this.left, that.left) != 0) {
                return false;
            }
            if (Float.compare(this.top, that.top) != 0) {
                return false;
            }
            if (Float.compare(this.right, that.right) != 0) {
                return false;
            }
            return Float.compare(this.bottom, that.bottom) == 0;
        }
    }

    @Override
    public final int hashCode() {
        // left, top and right are folded with factor 31. bottom is added last, with no further
        // multiply.
        int result = Float.hashCode(this.left) * 31;
        result = HashAndLayoutHelpers.hashFloat(this.top, result, 31);
        result = HashAndLayoutHelpers.hashFloat(this.right, result, 31);
        return Float.hashCode(this.bottom) + result;
    }

    @Override
    public final String toString() {
        return "Box(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
