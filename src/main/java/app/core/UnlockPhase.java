/*
 * Four states of a verification: idle, working, success or wrong.
 */
package app.core;

public enum UnlockPhase {
    IDLE,
    WORKING,
    SUCCESS,
    WRONG;
}
