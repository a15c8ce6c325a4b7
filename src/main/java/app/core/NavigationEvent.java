/*
 * Four navigation signals. Declaration order fixes each constant's ordinal.
 */
package app.core;

public enum NavigationEvent {
    UP,
    DOWN,
    BACK,
    RECONNECTING;

}
