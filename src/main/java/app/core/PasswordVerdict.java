/*
 * Lists the outcomes of checking a new password, from accepted to each reason for refusal.
 */
package app.core;

public enum PasswordVerdict { OK, CANNOT_SEAL, SAME_AS_EMERGENCY, TOO_SHORT, NOT_SAVED, TOO_SIMPLE, DEVICE }
