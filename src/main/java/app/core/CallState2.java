/*
 * The kind of screen the call screen shows: CallScreenPresenter builds a CallSpec of one of these
 * kinds from the call session, and ScreenBuilder and CallVideoScreen draw it.
 */
package app.core;

public enum CallState2 {
    INCOMING,
    OUTGOING,
    CONNECTING,
    IN_CALL,
    MIC_ASK,
    CAMERA_ASK,
    ENDED,
}
