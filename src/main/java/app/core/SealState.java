/*
 * Lists six seal states; their declaration order sets each ordinal.
 */
package app.core;

public enum SealState {
    NOT_SEALED,
    PENDING,
    ACTIVE,
    NOT_USABLE,
    MOVING,
    FAILED;
}
