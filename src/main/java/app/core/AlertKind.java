/*
 * The kinds of alert the app's alert board shows; GhostTask's call listener dismisses CALL once a
 * call leaves IDLE.
 */
package app.core;

public enum AlertKind {
    CALL
}
