/*
 * States a message can take; each constant's ordinal follows declaration order.
 */
package app.core;

public enum MessageStatus2 {
   OPEN,
   WRONG,
   WAIT,
   ERASED,
   STALE,
   WAITING_KEY,
   CONFIRMED,
   UNSAVED,
   DEVICE,
   KEY_GONE;
}
