/*
 * What FileSealer.checkFile found or did for one data file: no file, unreadable, already sealed,
 * plain and left so (the gate was off), sealed now, left plain or left damaged after a failed
 * attempt, changed under it, or failed.
 */
package app.core;

public enum SealStatus {
    ABSENT,
    UNREADABLE,
    ALREADY_SEALED,
    UNSEALED,
    SEALED,
    LEFT_PLAIN,
    LEFT_DAMAGED,
    CHANGED,
    FAILED
}
