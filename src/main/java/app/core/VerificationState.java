/*
 * Two-valued verification state: VERIFIED or NOT_VERIFIED.
 */
package app.core;

public enum VerificationState {
    VERIFIED,
    NOT_VERIFIED
}
