/*
 * Something that drops its state on reset and stops its work on onStop (ChatMediaController; the
 * no-op ViewUtils object only resets).
 */
package app.core;

public interface Resettable {
    void reset();

    default void onStop() {
    }
}
