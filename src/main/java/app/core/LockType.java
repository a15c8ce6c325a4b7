/*
 * Two lock kinds, app and tunnel, as a plain enum.
 */
package app.core;

    public enum LockType {
        APP_LOCK,
        TUNNEL_LOCK
    }
