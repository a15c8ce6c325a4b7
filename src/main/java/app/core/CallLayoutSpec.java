/*
 * Immutable holder for the primary and secondary notifiers and the left, center and right
 * callbacks of a call layout. The constructor takes them in that order.
 */
package app.core;

import app.core.functions.Supplier;

public final class CallLayoutSpec {
    public final Supplier center;
    public final Supplier secondary;
    public final Supplier primary;
    public final Supplier left;
    public final Supplier right;

    public CallLayoutSpec(Supplier primary, Supplier secondary, Supplier left, Supplier center,
            Supplier right) {
        this.primary = primary;
        this.secondary = secondary;
        this.left = left;
        this.center = center;
        this.right = right;
    }
}
