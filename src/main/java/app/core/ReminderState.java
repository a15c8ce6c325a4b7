/*
 * Three reminder states, with ordinals in the order OFF, NOT_STARTED, NOT_DUE.
 */
package app.core;

public enum ReminderState {
    OFF,
    NOT_STARTED,
    NOT_DUE;

    private ReminderState() {
    }
}
