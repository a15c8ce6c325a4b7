/*
 * Lists the lock-related events in a fixed ordinal order.
 */
package app.core;

public enum LockEvent {
    KEYS_GONE, UNLOCKED, CALL, HOLD, LOOK, ARRIVED, CAP, NOTHING_HELD, LOOK_LATE, KEY_LATE
}
