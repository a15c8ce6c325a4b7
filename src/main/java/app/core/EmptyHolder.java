package app.core;

/**
 * Single shared instance with no state.
 */
public final class EmptyHolder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
