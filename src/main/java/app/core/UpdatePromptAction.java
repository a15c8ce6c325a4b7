/*
 * Ten update prompt choices, from CHECK_NOW through UPDATE, in fixed order.
 */
package app.core;

public enum UpdatePromptAction {
    CHECK_NOW,
    DOWNLOAD,
    NOT_NOW,
    CANCEL,
    TRY_AGAIN,
    CLOSE,
    INSTALL,
    LATER,
    OPEN_SETTINGS,
    UPDATE;

    private UpdatePromptAction() {
    }
}
