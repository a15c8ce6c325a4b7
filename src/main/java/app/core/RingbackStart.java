/*
 * Call command carrying an audio route. Equality and the hash depend only on that route.
 */
package app.core;

public final class RingbackStart extends DialCallAction {

    public final AudioRoute route;


    public RingbackStart(AudioRoute route) {
        this.route = route;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof RingbackStart)) return false;
            RingbackStart c = (RingbackStart) other;
            // Routes are compared by reference, not with equals.
            if (route != c.route) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return route.hashCode();
    }

    @Override
    public final String toString() {
        return "RingbackStart(route=" + route + ")";
    }
}
