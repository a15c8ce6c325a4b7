/*
 * Provides one shared Policy subclass instance that adds nothing of its own.
 */
package app.core;

public final class NoOpPolicy extends ViewUtils {
    public static final NoOpPolicy INSTANCE = new NoOpPolicy();
}
