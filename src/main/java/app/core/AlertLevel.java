/*
 * Three alert levels, whose ordinal values run from MUTED to AMBER to RED.
 */
package app.core;

public enum AlertLevel {
    MUTED,

    AMBER,

    RED
}
