/*
 * onOpened stores the device on the scanner before calling createSession. Disconnect and error
 * both close the device and clear the field, so the scanner never keeps a closed device.
 */
package app.core;

import android.hardware.camera2.CameraDevice;

/* tracks the opened camera on the scanner and starts its session */
public final class CameraStateListener extends CameraDevice.StateCallback {
    public final CameraScanner owner;

    public CameraStateListener(CameraScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        CameraScanner owner = this.owner;
        owner.cameraDevice = camera;
        CameraScanner.createSession(owner, camera);
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        camera.close();
        owner.cameraDevice = null;
    }

    @Override
    public final void onError(CameraDevice camera, int errorCode) {
        // The error code is not inspected; every error is handled like a disconnect.
        camera.close();
        owner.cameraDevice = null;
    }

}
