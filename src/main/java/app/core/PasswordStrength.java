/*
 * Result of a password check: OK, or one reason it falls short.
 */
package app.core;

public enum PasswordStrength {
    OK,
    TOO_SHORT,
    NO_CAPITAL,
    NO_DIGIT,
    NO_SYMBOL,
    COMMON
}
