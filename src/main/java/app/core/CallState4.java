/*
 * Three call states, none, ringing and live, in that order.
 */
package app.core;

public enum CallState4 {
    NONE,
    RINGING,
    LIVE
}
