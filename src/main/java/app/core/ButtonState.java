/*
 * Lists four button states, with NORMAL as ordinal zero.
 */
package app.core;

public enum ButtonState {
    NORMAL,
    FOCUS,
    ERROR,
    DIM,
}
