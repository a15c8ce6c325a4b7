/*
 * Camera2 device callback tied to the CameraController3 generation that was current when it was
 * created. A callback from a stale generation closes the device without reporting anything. A
 * matching one stores the device and starts a session, or forwards DISCONNECTED or ERROR to the
 * controller's TokenGate. onClosed clears the controller's device only if it is the same device,
 * then runs any preview task that was waiting for the close.
 */
package app.core;

import android.hardware.camera2.CameraDevice;

public final class CameraStateCallback extends CameraDevice.StateCallback {

    public final int generation;
    public final CameraController3 camera;

    public CameraStateCallback(int generation, CameraController3 cameraController3) {
        super();
        this.generation = generation;
        this.camera = cameraController3;
    }

    @Override
    public final void onClosed(CameraDevice cameraDevice) {
        cameraDevice.getClass();
        CameraController3 cameraController3 = this.camera;
        // The identity check stops a late close of an older device from clearing a newer one.
        if (cameraController3.cameraDevice == cameraDevice) {
            cameraController3.cameraDevice = null;
        }

        // The pending preview task is taken and cleared before it runs, so it runs at most once
        // even if it starts another open or close.
        cameraController3.closing = false;
        DeferredTask2 pending = cameraController3.preview;
        cameraController3.preview = null;
        if (pending != null) {
            pending.get();
        }
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        cameraDevice.getClass();
        // The device is always closed. Only the report depends on the generation matching.
        cameraDevice.close();
        CameraController3 cameraController3 = this.camera;
        int current = cameraController3.generation;
        if (this.generation == current) {
            TokenGate listener = cameraController3.callback;
            if (listener != null) {
                listener.dispatch(CameraError.DISCONNECTED);
                return;
            }
        }
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        cameraDevice.getClass();
        CameraController3 cameraController3 = this.camera;
        int current = cameraController3.generation;
        if (this.generation != current) {
            // A newer generation superseded this open, so the device is closed instead of stored.
            cameraDevice.close();
        } else {
            cameraController3.cameraDevice = cameraDevice;
            cameraController3.createSession(cameraDevice);
        }
    }

    @Override
    public final void onError(CameraDevice cameraDevice, int p0) {
        cameraDevice.getClass();
        cameraDevice.close();
        CameraController3 cameraController3 = this.camera;
        int current = cameraController3.generation;
        if (this.generation == current) {
            TokenGate listener = cameraController3.callback;
            if (listener != null) {
                listener.dispatch(CameraError.ERROR);
            }
        }
    }
}
