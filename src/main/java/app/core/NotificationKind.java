/*
 * Two kinds of notification, CONNECTION and MESSAGE, with no data attached.
 */
package app.core;

/** Kinds of notification. */
public enum NotificationKind {
  CONNECTION,
  MESSAGE
}
