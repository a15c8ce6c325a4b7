/*
 * Interface exposing a single getSettings call returning a Result.
 */
package app.core;

public interface ValueSupplier {
    ViewUtils getSettings();
}
