/*
 * Five camera failure kinds; declaration order fixes their ordinals.
 */
package app.core;

public enum CameraError {
    NO_PERMISSION, NO_CAMERA, DISCONNECTED, ERROR, SESSION
}
