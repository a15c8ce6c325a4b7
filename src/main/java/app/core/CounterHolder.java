/*
 * Holds a nullable Integer in a volatile field, so a write is seen by other threads.
 */
package app.core;

public final class CounterHolder {
    public volatile Integer value;
}
