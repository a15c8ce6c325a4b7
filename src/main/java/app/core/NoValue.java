/*
 * The "not yet set" marker: an Object slot starts with it, so that no value differs from a stored
 * null.
 */
package app.core;

public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();
}
