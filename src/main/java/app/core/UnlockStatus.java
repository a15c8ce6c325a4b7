/*
 * Fixed set of three unlock states with no fields or methods.
 */
package app.core;

public enum UnlockStatus {
    LOCKED_AWAY,
    NOT_ALL_YET,
    UNKNOWN
}
