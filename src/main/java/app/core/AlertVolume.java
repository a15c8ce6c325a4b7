/*
 * Two alert volume levels, LOUD and QUIET.
 */
package app.core;

public enum AlertVolume {
    LOUD,
    QUIET
}
