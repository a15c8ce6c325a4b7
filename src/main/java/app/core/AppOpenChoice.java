/*
 * Four fixed constants in declared order, so ordinals run 0 to 3.
 */
package app.core;

public enum AppOpenChoice {
    ANSWER_OPENS_APP,
    DECLINE_STAYS_CLOSED,
    END_STAYS_CLOSED,
    OPEN_APP
}
