/*
 * Seven states covering camera access, its explanation, request and scanning.
 */
package app.core;

public enum CameraPermissionState {
    IDLE,
    NO_CAMERA,
    EXPLAIN,
    ASKING,
    SCANNING,
    DENIED,
    DONE,
}
