/*
 * Exposes one shared ChatUiHelpers subclass instance through INSTANCE, adding nothing of its own.
 */
package app.core;

public final class DefaultInstance2 extends ChatUiHelpers {
    public static final DefaultInstance2 INSTANCE = new DefaultInstance2();

}
