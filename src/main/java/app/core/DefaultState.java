/*
 * Holds one shared DefaultState, built once when the class loads.
 */
package app.core;

public final class DefaultState extends BaseState {
    public static final DefaultState INSTANCE;

    static {
        DefaultState instance = new DefaultState();
        INSTANCE = instance;
    }
}
