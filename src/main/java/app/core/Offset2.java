/*
 * Path command holding one x,y point, with value equality. Its string form is labelled "L".
 */
package app.core;

public final class Offset2 extends PathSegment {
    public final float x, y;

    public Offset2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Offset2)) {
            return false;
        }
        Offset2 offset2 = (Offset2) obj;
        // Float.compare keeps equality consistent with Float.hashCode, so NaN matches NaN but 0.0
        // and -0.0 differ.
        return Float.compare(this.x, offset2.x) == 0 &&
            Float.compare(this.y, offset2.y) == 0;
    }

    @Override
    public final int hashCode() {
        // Equivalent to 31 * hash(x) + hash(y).
        return Float.hashCode(this.y) + (Float.hashCode(this.x) * 31);
    }

    public final String toString() {
        return "L(x=" + this.x + ", y=" + this.y + ")";
    }
}
