/*
 * Wraps one boolean so threads can share it by reference.
 */
package app.core;

/** A flag whose writes are visible to all threads. */
public final class VolatileFlag {
    public volatile boolean flag;
}
