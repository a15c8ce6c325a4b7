/*
 * Lists download progress states: searching, downloading, pauses, checking, done, failures and
 * install permission steps.
 */
package app.core;

public enum DownloadState {
    NONE,
    LOOKING,
    DOWNLOADING,
    WAITING_CONNECTION,
    PAUSED_CALL,
    PAUSED,
    CHECKING,
    DONE,
    FAILED_CHECK,
    NO_SPACE,
    NO_CONNECTION,
    NOTHING_FOUND,
    ALLOW_INSTALL,
    ALLOW_INSTALL_AGAIN,
    INSTALL_FAILED,
    ;

    DownloadState() {

    }

}
