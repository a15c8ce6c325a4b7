/*
 * The kind of screen the call screen shows: CallScreenPresenter builds a CallSpec of one of these
 * kinds from the call session, and ScreenBuilder and CallVideoScreen draw it (ScreenBuilder's
 * buildCallScreen switches on these ordinals).
 */
package app.core;

public enum CallState2 {
    MIC_ASK,
    CAMERA_ASK,
    OUTGOING,
    INCOMING,
    CONNECTING,
    IN_CALL,
    ENDED,
}
