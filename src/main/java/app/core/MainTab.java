/*
 * The three start-screen tabs, in declaration order.
 */
package app.core;

/** A tab on the start screen. */
public enum MainTab {
  CHATS,
  CONTACTS,
  YOU
}
