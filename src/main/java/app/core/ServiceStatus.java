/*
 * Three outcomes a service reports: stopped, could not start, or failed.
 */
package app.core;

public enum ServiceStatus {
    STOPPED,
    COULD_NOT_START,
    FAILED;
}
