/*
 * Holds one shared instance, created in the static initializer, with no state.
 */
package app.core;

public final class Marker {
    public static final Marker INSTANCE;

    static {
        INSTANCE = new Marker();
    }
}
