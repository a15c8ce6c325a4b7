/*
 * Four connection states; declaration order fixes each ordinal value.
 */
package app.core;

public enum ConnectionState3 {
    TUNNEL_UP, RECONNECTING, LOCKED, LINE_RECONNECTING
}
