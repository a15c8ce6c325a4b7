/*
 * Three axis states: UNDECIDED is a separate value alongside HORIZONTAL and VERTICAL.
 */
package app.core;

public enum ScrollAxis {
    UNDECIDED,
    HORIZONTAL,
    VERTICAL
}
