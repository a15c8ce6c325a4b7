/*
 * Five status tint constants; ordinals follow the declared order.
 */
package app.core;

public enum StatusTint {
    GOOD,
    AMBER,
    BAD,
    MUTED,
    MINT
}
