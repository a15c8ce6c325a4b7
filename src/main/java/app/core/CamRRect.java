/*
 * Rounded-rectangle CamShape given by four edge coordinates and a corner radius, all floats, with
 * value equality over all five.
 */
package app.core;

public final class CamRRect extends PathSegment {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float radius;

    public CamRRect(float left, float top, float right, float bottom, float radius) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.radius = radius;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CamRRect)) return false;
        CamRRect that = (CamRRect) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode, so equal rectangles always hash alike.
        return Float.compare(this.left, that.left) == 0
                && Float.compare(this.top, that.top) == 0
                && Float.compare(this.right, that.right) == 0
                && Float.compare(this.bottom, that.bottom) == 0
                && Float.compare(this.radius, that.radius) == 0;
    }

    @Override
    public int hashCode() {
        int h = Float.hashCode(left);
        h = 31 * h + Float.hashCode(top);
        h = 31 * h + Float.hashCode(right);
        h = 31 * h + Float.hashCode(bottom);
        h = 31 * h + Float.hashCode(radius);
        return h;
    }

    @Override
    public String toString() {
        return "CamRRect(l=" + left + ", t=" + top + ", r=" + right + ", b=" + bottom + ", rad=" + radius + ")";
    }
}
