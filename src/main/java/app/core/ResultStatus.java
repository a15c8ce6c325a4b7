/*
 * Fixed set of outcome values; ordinals follow declaration order.
 */
package app.core;

public enum ResultStatus {
    DONE, NOT_CONFIRMED, NOT_READY, UNAVAILABLE, CANCELLED, FAILED
}
