/*
 * Stateless marker with a single shared INSTANCE and no fields.
 */
package app.core;

public final class PlaceholderHolder {
    public static final PlaceholderHolder INSTANCE = new PlaceholderHolder();
}
