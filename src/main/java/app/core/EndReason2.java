/*
 * Ten reasons an activity ends, from SCREEN_LOCKED through CANCEL.
 */
package app.core;

public enum EndReason2 {
    SCREEN_LOCKED,
    CALL,
    LEFT_APP,
    TUNNEL,
    WIPE,
    MIC_ERROR,
    FOCUS_LOST,
    OVERFLOW,
    ENGINE_ERROR,
    CANCEL;

    private EndReason2() {
    }
}
