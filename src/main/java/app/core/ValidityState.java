/*
 * Three states a value can be in: missing, ready or invalidated.
 */
package app.core;

public enum ValidityState {
    MISSING,
    READY,
    INVALIDATED
}
