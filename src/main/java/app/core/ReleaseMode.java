/*
 * Enumerates four release modes; ordinal order is NONE, HOLD, RELEASE, REASSERT.
 */
package app.core;

public enum ReleaseMode {
    NONE,
    HOLD,
    RELEASE,
    REASSERT;
}
