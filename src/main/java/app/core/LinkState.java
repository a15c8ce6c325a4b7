/*
 * Three link states: up, no connection, or line lost.
 */
package app.core;

public enum LinkState {
    UP,
    NO_CONNECTION,
    LINE_LOST;
}
