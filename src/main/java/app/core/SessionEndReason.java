/*
 * Six named reasons a session can end, ordered as declared.
 */
package app.core;

public enum SessionEndReason {
    SCREEN_LOCKED,
    CALL,
    LEFT_APP,
    TUNNEL,
    WIPE,
    USER
}
