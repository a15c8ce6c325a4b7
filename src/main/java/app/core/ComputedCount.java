/*
 * Supplier yielding 67% of width, at least 1, minus ListenerRegistry2's reserved count for that
 * width and the default mode, and never below 0; a width of 100 gives 67 before the subtraction.
 */
package app.core;

import app.core.functions.Supplier;

public final class ComputedCount implements Supplier {
    public final float width;

    public ComputedCount(float width) {
        this.width = width;
    }

    @Override
    public final Object get() {
        float width = this.width;
        int mode = ListenerRegistry2.generation;
        return Math.max(0, Math.max(1, (int) (0.67F * width)) - ListenerRegistry2.computeInset(width, mode));
    }
}
