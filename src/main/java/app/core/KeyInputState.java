/*
 * Four key-entry states; declaration order fixes each ordinal.
 */
package app.core;

public enum KeyInputState {
    ENTER,
    WRONG,
    TUNNEL_DOWN,
    WAITING_KEY;

    KeyInputState() {
    }
}
