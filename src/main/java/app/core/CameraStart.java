/*
 * Call action asking to start the camera, carrying a front flag; instances with the same flag are
 * equal and hash identically.
 */
package app.core;

public final class CameraStart extends DialCallAction {
    public final boolean front;

    public CameraStart(boolean z9) {
        this.front = z9;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CameraStart) {
            return this.front == ((CameraStart) obj).front;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on front, matching equals.
        return Boolean.hashCode(this.front);
    }

    @Override
    public final String toString() {
        return "CameraStart(front=" + this.front + ")";
    }
}
