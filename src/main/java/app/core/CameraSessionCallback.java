/*
 * Handles the result of opening a camera device for one open request, identified by token. On open
 * it checks under the controller's lock that the request is still current and stores the device.
 * It then builds a capture session that writes to the optional preview surface and the
 * controller's image reader, handing control on to CaptureSessionCallback. A disconnect or error
 * closes the device, tells the listener only if the request is still current, and always asks the
 * controller to abort that request.
 */
package app.core;

import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import app.core.ref.IntRef;

public final class CameraSessionCallback extends CameraDevice.StateCallback {
    public final CameraController2 controller;
    /**
     * The a field of this token is compared with controller.openToken to tell whether this
     * callback still belongs to the latest open request.
     */
    public final IntRef token;
    public final StillPick config;
    public final StillPreviewSpec settings;

    public CameraSessionCallback(CameraController2 controller, IntRef token, StillPick config, StillPreviewSpec settings) {
        this.controller = controller;
        this.token = token;
        this.config = config;
        this.settings = settings;
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onOpened(CameraDevice cameraDevice) {
        // Throws NullPointerException if the platform passes a null device.
        cameraDevice.getClass();
        CameraController2 cameraController2 = this.controller;
        Object lock = cameraController2.lock;
        IntRef currentToken = this.token;
        synchronized (lock) {
            // A newer open request has replaced this one.
            if (currentToken.value != cameraController2.generation) {
                cameraDevice.close();
                return;
            }
            // The device is stored inside the same lock that checked the token, so a newer request
            // cannot replace openToken between the check and the store.
            cameraController2.device = cameraDevice;
        }
        // Listener, handler and image reader are each read under their own lock. If the handler or
        // the image reader is null, no session is created and the method returns with the opened
        // device still stored on the controller.
        int requestToken = this.token.value;
        StillPick stillPick = this.config;
        StillPreviewSpec previewSpec = this.settings;
        ProtocolReader listener;
        synchronized (cameraController2.lock) {
            listener = cameraController2.pending;
        }
        Handler handler;
        synchronized (cameraController2.lock) {
            handler = cameraController2.handler;
        }
        if (handler != null) {
            ImageReader imageReader;
            synchronized (cameraController2.lock) {
                imageReader = cameraController2.reader;
            }
            if (imageReader != null) {
                Surface previewSurface = cameraController2.surface;
                CameraSessionCallback2 sessionCallback = new CameraSessionCallback2(cameraController2, previewSurface, cameraDevice, previewSpec, handler, listener, requestToken);
                try {
                    ArrayList<OutputConfiguration> outputs = new ArrayList<>();
                    // The preview output is optional, but the image reader output is always added
                    // and always last. With no preview surface, the session has exactly one
                    // output.
                    if (previewSurface != null) {
                        outputs.add(new OutputConfiguration(previewSurface));
                    }
                    OutputConfiguration imageOutput = new OutputConfiguration(imageReader.getSurface());
                    if (stillPick.maxResolution) {
                        // 1: maximum-resolution sensor pixel mode
                        imageOutput.addSensorPixelModeUsed(1);
                    }
                    outputs.add(imageOutput);
                    // Session type 0 is SessionConfiguration.SESSION_REGULAR, and session
                    // callbacks run through the controller's handler.
                    cameraDevice.createCaptureSession(new SessionConfiguration(0, outputs, new MainThreadExecutor(handler, 1), sessionCallback));
                    return;
                } catch (Exception e) {
                    // Any exception while building outputs or creating the session cancels this
                    // request through abortOpen with its own token.
                    cameraController2.abortOpen(requestToken);
                    return;
                }
            }
        }
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onDisconnected(CameraDevice cameraDevice) {
        cameraDevice.getClass();
        // The device is closed first, whether or not the request is current. Only the report is
        // limited to the current request; abortOpen runs with this request's token either way.
        cameraDevice.close();
        CameraController2 cameraController2 = this.controller;
        IntRef currentToken = this.token;
        int requestToken = currentToken.value;
        ProtocolReader listener;
        synchronized (cameraController2.lock) {
            // Only the still-current request is reported.
            if (requestToken == cameraController2.generation) {
                listener = cameraController2.pending;
            } else {
                listener = null;
            }
        }
        if (listener != null) {
            listener.reportFailure(2, 0);
        }
        cameraController2.abortOpen(currentToken.value);
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onError(CameraDevice cameraDevice, int i) {
        cameraDevice.getClass();
        cameraDevice.close();
        CameraController2 cameraController2 = this.controller;
        IntRef currentToken = this.token;
        int requestToken = currentToken.value;
        ProtocolReader listener;
        synchronized (cameraController2.lock) {
            // Only the still-current request is reported.
            if (requestToken == cameraController2.generation) {
                listener = cameraController2.pending;
            } else {
                listener = null;
            }
        }
        if (listener != null) {
            // Unlike onDisconnected, which reports 0, this passes the platform's error code as the
            // second value.
            listener.reportFailure(2, i);
        }
        cameraController2.abortOpen(currentToken.value);
    }
}
