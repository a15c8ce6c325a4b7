/*
 * Four states of a verification: idle, working, success or wrong.
 */
package app.core;

public enum VerifyState {
    IDLE,
    WORKING,
    SUCCESS,
    WRONG;
}
