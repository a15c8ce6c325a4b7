/*
 * Path segment holding a control point (cx, cy) and an end point (pointX, pointY). equals uses
 * Float.compare, so NaN equals NaN and 0.0f differs from -0.0f. This matches the Float.hashCode
 * values that hashCode folds in field order, with factor 31.
 */
package app.core;

public final class PointQuad extends PathSegment
{
    public final float cx;
    public final float cy;
    public final float pointX;
    public final float pointY;
    public PointQuad(final float cx, final float cy, final float pointX, final float pointY) {
        this.cx = cx;
        this.cy = cy;
        this.pointX = pointX;
        this.pointY = pointY;
    }
    
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PointQuad)) {
            return false;
        }
        final PointQuad object = (PointQuad)other;
        return Float.compare(this.cx, object.cx) == 0 && Float.compare(this.cy, object.cy) == 0 && Float.compare(this.pointX, object.pointX) == 0 && Float.compare(this.pointY, object.pointY) == 0;
    }
    
    @Override
    public int hashCode() {
        return HashAndLayoutHelpers.hashFloat(this.pointX, HashAndLayoutHelpers.hashFloat(this.cy, Float.hashCode(this.cx) * 31, 31), 31) + Float.hashCode(this.pointY);
    }
    
    @Override
    public String toString() {
        return "Q(cx=" + this.cx + ", cy=" + this.cy + ", x=" + this.pointX + ", y=" + this.pointY + ")";
    }
}
