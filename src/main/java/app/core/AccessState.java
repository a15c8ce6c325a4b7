/*
 * Three access levels: none, limited and refused. The empty constructor adds nothing.
 */
package app.core;

public enum AccessState {
    NONE,
    LIMITED,
    REFUSED;

    AccessState() {
    }
}
