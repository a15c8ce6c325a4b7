/*
 * A path command holding one point, compared by value on its x and y coordinates.
 */
package app.core;

public final class MotionPoint extends PathSegment {
    public final float pointX;
    public final float pointY;

    public MotionPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MotionPoint)) {
            return false;
        }
        MotionPoint other = (MotionPoint) o;
        // Float.compare counts NaN as equal to NaN and keeps 0.0f and -0.0f distinct, so equals
        // agrees with Float.hashCode.
        if (Float.compare(pointX, other.pointX) != 0) {
            return false;
        }
        return Float.compare(pointY, other.pointY) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash is 31*h(x) + h(y), so swapping x and y usually changes it.
        int result = Float.hashCode(pointX) * 31;
        return Float.hashCode(pointY) + result;
    }

    @Override
    public final String toString() {
        return "M(x=" + pointX + ", y=" + pointY + ")";
    }
}
