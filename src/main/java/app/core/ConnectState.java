/*
 * Three connection-attempt states: not possible, trying, or given up.
 */
package app.core;

public enum ConnectState {
    NOT_POSSIBLE,
    TRYING,
    GAVE_UP;

    ConnectState() {
    }
}
