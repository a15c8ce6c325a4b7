/*
 * Names the six answers an attempt to start a call can give.
 */
package app.core;

/**
 * What an attempt to start a call answered.
 */
public enum CallStartResult {
    STARTED, BUSY, TOO_SOON, WAIT_CALL, WAIT_CONNECTION, NOT_NOW
}
