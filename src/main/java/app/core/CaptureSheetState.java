/*
 * Lists the states a capture sheet can be in, from closed to failed.
 */
package app.core;

public enum CaptureSheetState {
    CLOSED,
    SHEET,
    CARD,
    ASKING,
    OPENING,
    PREVIEW,
    CAPTURING,
    FAILED
}
