/*
 * Names six transition kinds, with NONE first at ordinal 0.
 */
package app.core;

public enum TransitionMode {
    NONE,
    REFOLD,
    CROSS,
    FLATTEN,
    SPINUP,
    LINE_BACK;
}
