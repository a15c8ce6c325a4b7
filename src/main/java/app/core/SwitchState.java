/*
 * Lists four switch states: off, opening, on and switching.
 */
package app.core;

public enum SwitchState {
    OFF,
    OPENING,
    ON,
    SWITCHING;

}
