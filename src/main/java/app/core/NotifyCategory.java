/*
 * Lists six notification categories: tunnel key, tunnel session, daily, chat, message and call.
 */
package app.core;

public enum NotifyCategory {
    TUNNEL_KEY,
    TUNNEL_SESSION,
    DAILY,
    CHAT,
    MESSAGE,
    CALL;
}
