/*
 * Four kinds in fixed order, so ordinal() runs from CALL_INCOMING at 0 to PLAIN_RING at 3.
 */
package app.core;

public enum NoticeStyle {
   CALL_INCOMING,
   CALL_ONGOING,
   PLAIN,
   PLAIN_RING;
}
