/*
 * The key and connection progress states, from READY to LIST_CANNOT.
 */
package app.core;

public enum KeyState {
    READY,
    CHECKING,
    GETTING_KEY,
    WRONG_PASSWORD,
    WAITING_CONNECTION,
    CONNECTED_AGAIN,
    NONE,
    KEY_LATE,
    CONNECTING,
    CHECKING_LINE,
    LIST_TRYING,
    LIST_CANNOT
}
