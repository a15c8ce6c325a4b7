/*
 * Three-state enum, listed from unavailable to on, with no fields.
 */
package app.core;

/**
 * Whether a feature is unavailable, off or on.
 */
public enum AvailabilityState {
    NOT_AVAILABLE, OFF, ON;

    AvailabilityState() {
    }
}
