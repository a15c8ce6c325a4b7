/*
 * Four sync states. Declaration order fixes each constant's ordinal.
 */
package app.core;

public enum SyncState {
    IDLE,
    KEEPING,
    ACCEPTING,
    FAILED;

}
