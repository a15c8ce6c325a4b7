/*
 * Fixed set of reasons a session can end; the enum holds no state or behavior.
 */
package app.core;

public enum EndReason {
    USER,
    ENDED,
    TIMER_ENDED,
    ERROR,
    SCREEN_LOCKED,
    CALL,
    LEFT_APP,
    TUNNEL,
    WIPE,
    FOCUS,
    CHAT_LEFT,
    ERASED
}
