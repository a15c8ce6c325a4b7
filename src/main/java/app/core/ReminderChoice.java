/*
 * Enumerates two reminder choices, LATER and FOR_GOOD, with no further state.
 */
package app.core;

public enum ReminderChoice {
    LATER,
    FOR_GOOD;

    ReminderChoice() {
    }
}
