/*
 * Seven entry states, with ordinals following declaration order.
 */
package app.core;

public enum EntryState2 {
    ABSENT,
    DIRTY,
    OLD,
    TIMED,
    DEADLINE,
    GATE,
    LIST
}
