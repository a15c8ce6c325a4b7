/*
 * Names the twenty-one reasons and states a line can report.
 */
package app.core;

/**
 * The reasons and states a line can report.
 */
public enum LineState {
    TICK, POLL, OPEN, ALARM, LINE_UP, RETRY, BUSY, LOCKED, TUNNEL_DOWN, NO_CONTROLLER, FRONT, NOTHING_NEW, NONE, REFUSED, LOST, BOX, EIGHT, NAMED, LOSS_GUARD, SETTLED, ENDED
}
