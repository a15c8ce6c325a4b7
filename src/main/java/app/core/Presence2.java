/*
 * Three presence values: present, absent, or not yet known.
 */
package app.core;

public enum Presence2 {
    PRESENT,
    ABSENT,
    UNKNOWN;
}
