/*
 * Immutable holder for the primary and secondary notifiers and the left, center and right
 * callbacks of a call layout. The constructor takes them in that order.
 */
package app.core;

public final class CallLayoutSpec {
    public final Callback2 center;
    public final Notifier secondary;
    public final Notifier primary;
    public final Callback2 left;
    public final Callback2 right;

    public CallLayoutSpec(Notifier primary, Notifier secondary, Callback2 left, Callback2 center,
            Callback2 right) {
        this.primary = primary;
        this.secondary = secondary;
        this.left = left;
        this.center = center;
        this.right = right;
    }
}
