/*
 * Enumerates five status kinds; each constant's place fixes its ordinal.
 */
package app.core;

public enum StatusKind {
    UP_SINCE,
    LAST_KEY_REFRESH,
    RELAY,
    WAITING,
    DATA_TODAY
}
