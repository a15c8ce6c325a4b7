/*
 * Four lifecycle stages, declared in order from NEW to DESTROYED.
 */
package app.core;

public enum ResourceState {
    NEW,
    IN_USE,
    RETIRED,
    DESTROYED
}
