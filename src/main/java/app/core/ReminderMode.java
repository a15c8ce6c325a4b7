/*
 * Reminder choices: none, ask, off, or off for good.
 */
package app.core;

public enum ReminderMode {
    NONE,
    ASK,
    OFF,
    OFF_FOR_GOOD
}
