/*
 * Four lock statuses; their declaration order fixes each ordinal.
 */
package app.core;

public enum LockStatus {
    ARRIVED, CAP, UNLOCKED, KEYS_GONE
}
