/*
 * Four countdown levels; their declaration order fixes ordinal() and compareTo.
 */
package app.core;

public enum CountdownLevel {
    PLENTY,
    WATCH,
    LAST_MINUTE,
    LAST_SECONDS
}
