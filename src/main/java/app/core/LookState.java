/*
 * Three plain states, NONE, LOOKING and RUNNING, with no data.
 */
package app.core;

public enum LookState {
    NONE, LOOKING, RUNNING;

    private LookState() {
    }
}
