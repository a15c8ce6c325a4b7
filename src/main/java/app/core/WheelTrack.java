/*
 * WheelTrack is an immutable pair of a ShapeKind and a filled count, compared by kind reference
 * and by filled value.
 */
package app.core;

public final class WheelTrack {
    public final ShapeKind kind;
    public final int filled;

    public WheelTrack(ShapeKind kind, int filled) {
        this.kind = kind;
        this.filled = filled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WheelTrack) {
                WheelTrack other = (WheelTrack) o;
                if (kind == other.kind && filled == other.filled) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a kind hash of 7 and filled 3 give 7 * 31 + 3 = 220. kind must be non-null.
        int h = kind.hashCode() * 31;
        return Integer.hashCode(filled) + h;
    }

    @Override
    public final String toString() {
        return "WheelTrack(kind=" + kind + ", filled=" + filled + ")";
    }
}
