/*
 * Plain enum of seven constants, with no fields or behaviour beyond the enum defaults.
 */
package app.core;

/**
 * Why a finished take was thrown away instead of saved.
 */
public enum DiscardReason {
    DISCARDED_LOCK,
    DISCARDED_CALL,
    DISCARDED_LEFT,
    DISCARDED,
    TOO_SHORT,
    CAP,
    DURING_CALL;

    DiscardReason() {
    }
}
