/*
 * Call lifecycle phases; DIALING, RINGING_OUT and RINGING_IN come before CONNECTED.
 */
package app.core;

public enum CallPhase2 {
    IDLE,
    DIALING,
    RINGING_OUT,
    RINGING_IN,
    CONNECTED,
    ENDING
}
