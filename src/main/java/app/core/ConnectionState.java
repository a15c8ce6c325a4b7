/*
 * Three-constant enum with no fields; the states differ only by their constant names.
 */
package app.core;

/**
 * Connection lifecycle: up, being made, or lost.
 */
public enum ConnectionState {
    UP, MAKING, LOST;

    ConnectionState() {
    }
}
