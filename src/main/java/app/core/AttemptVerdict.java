/*
 * What the unlock listener is told about one passcode check (PasscodeUnlockTask): passed, wrong,
 * or refused without a check (waiting, not saved, device or key problems).
 */
package app.core;

public enum AttemptVerdict {
    PASSED,
    WRONG,
    REFUSED
}
