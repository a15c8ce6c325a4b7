/*
 * Lists the notification topics: calls, notifications, updates and chat name.
 */
package app.core;

public enum NotifyTopic {
    CALLS,
    NOTIFICATIONS,
    UPDATES,
    CHAT_NAME
}
