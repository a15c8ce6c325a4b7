/*
 * Five start outcomes, from STARTED to the two waiting states, WAIT_CALL and WAIT_CONNECTION.
 */
package app.core;

public enum StartResult {
    STARTED,
    BUSY,
    NOT_NOW,
    WAIT_CALL,
    WAIT_CONNECTION
}
