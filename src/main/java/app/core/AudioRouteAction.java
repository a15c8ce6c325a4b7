/*
 * DialCallAction carrying one AudioRoute. equals compares routes with ==, and hashCode reads the
 * route directly, so the route must be non-null.
 */
package app.core;

public final class AudioRouteAction extends DialCallAction {
    public final AudioRoute route;

    public AudioRouteAction(AudioRoute route) {
        this.route = route;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof AudioRouteAction) && this.route == ((AudioRouteAction) other).route;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.route.hashCode();
    }

    @Override
    public final String toString() {
        return "AudioRoute(route=" + this.route + ")";
    }
}
