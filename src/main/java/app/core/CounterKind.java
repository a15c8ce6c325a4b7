/*
 * Three counter kinds, with no data attached to them.
 */
package app.core;

public enum CounterKind {
    UP_SINCE,
    DOWN_SINCE,
    DATA
}
