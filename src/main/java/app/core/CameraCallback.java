/*
 * Callback of a camera's state: onUpdate when its enabled state may have changed, onStatus with
 * the result of a capture or check (ProtocolReader implements it).
 */
package app.core;

public interface CameraCallback {
    void onUpdate();

    void onStatus(ResultStatus status);
}
