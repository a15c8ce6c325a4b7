/*
 * Six plain outcome constants with no fields or behaviour; their ordinals follow the declared
 * order.
 */
package app.core;

public enum FileUpdateStatus {
    NO_FILE,
    NEWER,
    SAME_FILE,
    NOT_NEWER,
    EXPIRED,
    BAD
}
