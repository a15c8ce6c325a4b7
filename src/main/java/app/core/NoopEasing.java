/*
 * Shared instance of ColorMath that adds no members of its own.
 */
package app.core;

public final class NoopEasing extends ChatUiHelpers {
    public static final NoopEasing INSTANCE = new NoopEasing();
}
