/*
 * Five authentication states, declared from SECURE through QUIET.
 */
package app.core;

public enum AuthState {
    SECURE,
    HELD,
    PENDING,
    DANGER,
    QUIET
}
