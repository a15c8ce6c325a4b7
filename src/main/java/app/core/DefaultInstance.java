/*
 * Shared single instance of a ChatUiHelpers subclass that adds nothing of its own.
 */
package app.core;

public final class DefaultInstance extends ChatUiHelpers {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
