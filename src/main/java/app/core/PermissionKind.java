/*
 * Ten permission kinds, from call and microphone through clipboard and fingerprint.
 */
package app.core;

public enum PermissionKind {
    CALL,
    MICROPHONE,
    CAMERA,
    RECORDER,
    STILL_CAMERA,
    SPLIT_KEY,
    FOREGROUND_NOTICE,
    CALL_NOTICES,
    CLIPBOARD,
    FINGERPRINT
}
