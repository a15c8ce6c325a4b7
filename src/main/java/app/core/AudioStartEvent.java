/*
 * Call action carrying the audio route to start with; two events are equal when they name the same
 * route.
 */
package app.core;

public final class AudioStartEvent extends DialCallAction {
    public final AudioRoute route;
    
    public AudioStartEvent(final AudioRoute route) {
        this.route = route;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof AudioStartEvent) {
            final AudioStartEvent audioStartEvent = (AudioStartEvent)o;
            // Routes are compared by reference.
            if (this.route != audioStartEvent.route) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // route is dereferenced directly, so it must be non-null.
        return this.route.hashCode();
    }
    
    @Override
    public final String toString() {
        return "AudioStart(route=" + this.route + ")";
    }
}
