/*
 * Immutable call event that names the AudioRoute which went away; equality and hash depend only on
 * that route.
 */
package app.core;

public final class DeviceGone extends RouteAction {
    public final AudioRoute route;

    public DeviceGone(AudioRoute audioRoute) {
        super();
        this.route = audioRoute;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceGone)) {
            return false;
        }
        // Compares routes by reference.
        return this.route == ((DeviceGone) obj).route;
    }

    @Override
    public final int hashCode() {
        return this.route.hashCode();
    }

    @Override
    public final String toString() {
        return "DeviceGone(route=" + this.route + ")";
    }
}
