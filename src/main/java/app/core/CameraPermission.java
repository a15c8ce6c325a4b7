/*
 * Value event carrying whether the camera permission was granted. equals, hashCode and toString
 * depend only on that flag, so any two instances with the same answer are equal.
 */
package app.core;

public final class CameraPermission extends RouteAction {
    public final boolean granted;

    public CameraPermission(boolean granted) {
        this.granted = granted;
    }

    @Override
    public final boolean equals(Object _other) {
        if (this == _other) return true;
        if (!(_other instanceof CameraPermission)) return false;
        CameraPermission o = (CameraPermission) _other;
        return this.granted == o.granted;
    }

    @Override
    public final int hashCode() {
        return java.lang.Boolean.hashCode(granted);
    }

    @Override
    public final String toString() {
        return "CameraPermission(granted=" + this.granted + ")";
    }

}
