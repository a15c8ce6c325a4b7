/*
 * Four-constant enum with no fields or methods of its own.
 */
package app.core;

/**
 * Why an action was blocked.
 */
public enum BlockReason {
    BUSY, NOT_IN_FRONT, LOCKED, DURING_CALL;

    BlockReason() {
    }
}
