/*
 * Three password-prompt stages; declaration order fixes each ordinal.
 */
package app.core;

public enum PasswordStage {
    NONE,
    ASK_PASSWORD,
    CONFIRM;

    PasswordStage() {
    }
}
