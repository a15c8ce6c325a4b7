/*
 * Connection quality, rated as fine, weak or unknown.
 */
package app.core;

public enum ConnectionQuality2 {
    FINE,
    WEAK,
    UNKNOWN
}
