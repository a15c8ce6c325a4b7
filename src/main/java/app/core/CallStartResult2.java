/*
 * Seven fixed outcomes, STARTED through LIMIT_TODAY, for an attempt to start a call.
 */
package app.core;

/** Outcome of trying to start a call. */
public enum CallStartResult2 {
    STARTED,
    BUSY,
    NOT_NOW,
    WAIT_CALL,
    NEEDS_PERMISSION,
    NOTHING_READY,
    LIMIT_TODAY
}
