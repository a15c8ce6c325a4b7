/*
 * Nine unlock progress states, from NONE to LIST_CANNOT, in ordinal order.
 */
package app.core;

public enum UnlockState2 {
    NONE, UNLOCKING, GETTING_KEY, UNLOCKED, WRONG_PASSWORD, WAITING_CONNECTION, KEY_LATE, LIST_TRYING, LIST_CANNOT
}
