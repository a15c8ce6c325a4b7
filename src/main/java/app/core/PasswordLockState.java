/*
 * Lists three password lock screen states as plain constants without data.
 */
package app.core;

public enum PasswordLockState {
    ENTER_PASSWORD,
    TRY_AGAIN_IN,
    LOCKED
}
