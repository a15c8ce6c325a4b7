/*
 * Keys for the themed colors of row actions, dialogs, sheets, quotes, trace pills and the edit
 * strip, with one constant per painted element.
 */
package app.core;

public enum ColorToken {
    EDIT_ICON, COPY_ICON, DELETE_ICON,
    EDIT_TITLE, COPY_TITLE, DELETE_TITLE,
    ROW_LINE,
    CANCEL,
    DIALOG_DESTRUCTIVE,
    DIALOG_CANCEL, DIALOG_TITLE, DIALOG_BODY, DIALOG_FILL,
    SHEET_FILL, GRABBER, HAIRLINE, SCRIM,
    QUOTE_BAR, QUOTE_WHO, QUOTE_TEXT,
    TRACE_PILL, TRACE_PILL_FILL, TRACE_PILL_EDGE,
    TRACE_STATE_GREY, TRACE_STATE_AMBER, LABEL_GREY, LABEL_AMBER,
    TRY_AGAIN,
    EDIT_STRIP, EDIT_STRIP_GREY, EDIT_STRIP_CLOSE, CHECK_ON, CHECK_OFF,
}
