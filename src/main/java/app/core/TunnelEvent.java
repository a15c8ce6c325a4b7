/*
 * Enumerates three event constants with no fields or behaviour of their own.
 */
package app.core;

public enum TunnelEvent {
    KEY_REFRESH, TUNNEL_DROP, TUNNEL_BACK
}
