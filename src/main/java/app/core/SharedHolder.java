/*
 * Exposes one shared, field-less instance through INSTANCE.
 */
package app.core;

public final class SharedHolder {
    public static final SharedHolder INSTANCE = new SharedHolder();
}
