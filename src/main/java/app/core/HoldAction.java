/*
 * What a hold gesture on the voice mic did when it left the HELD phase (VoiceMicView): a short
 * TAP or a RELEASE on lifting the finger, a CANCEL by sliding away, or a LOCK by sliding up.
 */
package app.core;

public enum HoldAction {
    TAP,
    RELEASE,
    CANCEL,
    LOCK
}
