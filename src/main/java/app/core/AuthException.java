/*
 * Checked exception with no message, cause or extra fields.
 */
package app.core;

public final class AuthException extends Exception {
}
