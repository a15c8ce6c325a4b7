/*
 * Four hold states: off, held, locked or cancelled.
 */
package app.core;

public enum HoldState2 {
   OFF,
   HELD,
   LOCKED,
   CANCELLED;
}
