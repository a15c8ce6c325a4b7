/*
 * Two sizing choices, DEFAULT and MAX; the enum carries no other state.
 */
package app.core;

public enum SizeMode {
    DEFAULT, MAX;

    private SizeMode() {
    }
}
