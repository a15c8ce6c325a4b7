/*
 * Checked exception that adds no fields or constructors of its own.
 */
package app.core;

public final class PlaybackException extends Exception {
}
