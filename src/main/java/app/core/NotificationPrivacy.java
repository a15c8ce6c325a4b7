/*
 * Six notification privacy modes; declaration order fixes each constant's ordinal.
 */
package app.core;

public enum NotificationPrivacy {
    SILENCE, MESSAGES_LOCKED, LOCK_SCREEN_SHOWS, STORED, REMOVE_ALL, GAP
}
