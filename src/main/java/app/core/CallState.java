/*
 * Four call states: none, ringing, connected or paused.
 */
package app.core;

public enum CallState {
    NONE,
    RINGING,
    CONNECTED,
    PAUSED
}
