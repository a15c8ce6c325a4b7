/*
 * Lists eight dialog actions as plain constants without data or behaviour.
 */
package app.core;

public enum DialogAction {
    CANCEL,
    TRY_AGAIN,
    CLOSE,
    INSTALL,
    LATER,
    OPEN_SETTINGS,
    NOT_NOW,
    UPDATE
}
