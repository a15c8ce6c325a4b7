/*
 * Three link states, with ordinals 0 to 2 in declaration order.
 */
package app.core;

public enum ConnectionQuality {
    GOOD,
    POOR,
    RECONNECTING
}
