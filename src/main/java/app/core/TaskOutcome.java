/*
 * Three possible task results: touched, cancelled or failed.
 */
package app.core;

public enum TaskOutcome {
    TOUCHED,
    CANCELLED,
    FAILED
}
