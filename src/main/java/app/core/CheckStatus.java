/*
 * Four check outcomes, from CHECKED_JUST_NOW to COULD_NOT_CHECK.
 */
package app.core;

public enum CheckStatus {
   CHECKED_JUST_NOW,
   WAITING_FOR_CONNECTION,
   AFTER_YOUR_CALL,
   COULD_NOT_CHECK;
}
