/*
 * Four named trust notices, ordered as declared.
 */
package app.core;

public enum TrustNotice {
    IDENTITY,
    CONNECTION_LICENCE,
    PROTECTION,
    DANGER
}
