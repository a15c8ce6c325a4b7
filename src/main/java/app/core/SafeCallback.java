/*
 * A stateless TaskListener singleton that runs the given callback at once on both accept and
 * reject and ignores its result.
 */
package app.core;

import app.core.functions.Supplier;

public final class SafeCallback implements TaskListener {

    public static final SafeCallback INSTANCE = new SafeCallback();

    @Override
    public final void accept(Supplier callback) {
        // Throws NullPointerException on a null callback before anything runs.
        callback.getClass();
        callback.get();
    }

    @Override
    public final void reject(Supplier callback) {
        callback.getClass();
        callback.get();
    }
}
