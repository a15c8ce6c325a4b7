/*
 * Outcome of a sheet: do nothing, close it, or send.
 */
package app.core;

public enum SheetAction {
    NOTHING,
    CLOSE,
    SEND
}
