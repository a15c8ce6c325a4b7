/*
 * Possible outcomes of a password check, from OK through specific rejection reasons to UNCHECKED.
 */
package app.core;

public enum PasswordCheckResult {
    OK,
    TOO_SHORT,
    SAME_AS_NORMAL,
    SAME_AS_EMERGENCY,
    NO_PASSWORD,
    DAMAGED,
    NOT_SAVED,
    DIGITS_ONLY,
    TOO_SIMPLE,
    DEVICE,
    UNCHECKED;

    private PasswordCheckResult() {
    }
}
