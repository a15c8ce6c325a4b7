/*
 * The unlock ring's event for a wrong password: UnlockStateMachine turns a running attempt into
 * WRONG (with the back-off it computes itself) when it gets one. It carries nothing.
 */
package app.core;

public final class WrongDelay extends ChatHelpers2 {
}
