/*
 * A DialCallAction value saying whether the service camera is on. Two instances are equal exactly
 * when their on flags match, and the hash follows that flag.
 */
package app.core;

public final class ServiceCameraState extends DialCallAction {
    public final boolean on;

    public ServiceCameraState(boolean on) { this.on = on; }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof ServiceCameraState) {
            ServiceCameraState o = (ServiceCameraState) other;
            if (this.on == o.on) return true;
        }
        return false;
    }

    @Override public final int hashCode() {
        return Boolean.hashCode(this.on);
    }

    @Override public final String toString() {
        return "ServiceCamera(on=" + this.on + ")";
    }
}
