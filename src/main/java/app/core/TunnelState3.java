/*
 * Connection state of a tunnel: connected, connecting, or no tunnel at all.
 */
package app.core;

public enum TunnelState3 {
    CONNECTED,
    CONNECTING,
    NO_TUNNEL
}
