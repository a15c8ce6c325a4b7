/*
 * Tunnel phases: ready, or waiting on the tunnel or on the key.
 */
package app.core;

public enum TunnelState {
    READY,
    WAITING_TUNNEL,
    WAITING_KEY,
}
