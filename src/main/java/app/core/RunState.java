/*
 * Three run states; declaration order fixes each ordinal.
 */
package app.core;

public enum RunState {
    RUN,
    WAIT,
    STOP;

    RunState() {
    }
}
