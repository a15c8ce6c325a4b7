/*
 * Command to move the ringback tone to another audio route while it plays (CallStateMachine
 * emits it when the route changes before the call's audio has started).
 */
package app.core;

public final class RingbackRoute extends DialCallAction {
    public final AudioRoute route;

    public RingbackRoute(AudioRoute route) {
        this.route = route;
    }
}
