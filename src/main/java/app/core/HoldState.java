/*
 * Three hold states: REST, HELD and LOCKED.
 */
package app.core;

public enum HoldState {
    REST,
    HELD,
    LOCKED;
    private HoldState() {
    }
}
