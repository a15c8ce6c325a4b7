package app.core;

/**
 * Four indicator levels: muted, green, red and amber.
 */
public enum SignalLevel {
    MUTED,
    GREEN,
    RED,
    AMBER
}
