/*
 * Fixed set of camera failure and discard outcomes, compared by identity.
 * Five camera failure kinds; declaration order fixes their ordinals.
 */
package app.core;

public enum CameraError {
    CAMERA_OFF,
    IN_USE_FOR_CALL,
    COULD_NOT_OPEN,
    COULD_NOT_TAKE,
    DISCARDED_SCREEN,
    DISCARDED_CALL,
    DISCARDED_LEFT,
    CAMERA_SWITCHED_OFF,
    // Five camera failure kinds; declaration order fixes their ordinals.
    NO_PERMISSION, NO_CAMERA, DISCONNECTED, ERROR, SESSION
}
