/*
 * The step the unlock ring shows while an unlock attempt runs: idle, checking the password,
 * getting the key, wrong password or opened. UnlockStateMachine sets it, UnlockVisual carries it.
 */
package app.core;

public enum UnlockState {
    IDLE,
    CHECKING,
    GETTING_KEY,
    WRONG,
    OPENED
}
