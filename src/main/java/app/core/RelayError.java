/*
 * Five relay error kinds, ordered by their ordinal values.
 */
package app.core;

public enum RelayError {
    SERVER_BUSY,
    RECIPIENT_NOT_COLLECTED,
    SERVER_UNREACHABLE,
    GRANT_RENEWAL,
    RECIPIENT_MAILBOX_GONE
}
