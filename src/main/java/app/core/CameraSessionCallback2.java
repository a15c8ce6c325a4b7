/*
 * Reacts to the outcome of configuring a camera capture session for a CameraController2. Each
 * callback carries the sessionId it was created with and compares it with the controller's
 * generation under controller.lock, so a callback from an older open attempt does nothing to the
 * current state. On a successful configure, the current session is stored on the controller, a
 * repeating preview request is started when a surface exists, and the reader is told the camera is
 * open. On a failed configure, the pending reader is told about the failure and asked to close the
 * camera.
 */
package app.core;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

public final class CameraSessionCallback2 extends CameraCaptureSession.StateCallback {
    public final CameraController2 owner;
    public final Surface previewSurface;
    public final CameraDevice cameraDevice;
    public final Handler handler;
    public final ProtocolReader callback;
    /**
     * Generation number captured at creation; only a callback whose value still equals
     * controller.generation may touch the controller.
     */
    public final int sessionId;

    public CameraSessionCallback2(CameraController2 owner, Surface previewSurface, CameraDevice cameraDevice, StillPreviewSpec spec, Handler handler, ProtocolReader callback, int sessionId) {
        this.owner = owner;
        this.previewSurface = previewSurface;
        this.cameraDevice = cameraDevice;
        this.handler = handler;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        // getClass() is used as a null check: a null session throws NullPointerException here,
        // before any controller state is read.
        session.getClass();
        CameraController2 controller = this.owner;
        ProtocolReader pending;
        // The pending reader is captured under the lock but used after it is released, so the
        // reader's calls never run while controller.lock is held.
        synchronized (controller.lock) {
            if (this.sessionId == controller.generation) {
                pending = controller.pending;
            } else {
                pending = null;
            }
        }
        if (pending != null) {
            // Runs only for the current generation; a stale session leaves pending null and both
            // calls are skipped.
            pending.reportFailure(3, 0);
        }
        if (pending != null) {
            pending.onOpenFailed();
        }
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        session.getClass();
        CameraController2 controller = this.owner;
        synchronized (controller.lock) {
            // A newer session has replaced this one; drop it.
            if (this.sessionId != controller.generation) {
                session.close();
                return;
            }
            // Stored inside the same lock as the generation check, so a session is never published
            // after a newer generation has taken over.
            controller.session = session;
        }
        try {
            // With no preview surface, no capture request is issued, but the reader below is still
            // told the camera opened.
            if (this.previewSurface != null) {
                // Template 1 is CameraDevice.TEMPLATE_PREVIEW; AF mode 4 is continuous-picture
                // autofocus and flash mode 0 is flash off.
                CaptureRequest.Builder builder = this.cameraDevice.createCaptureRequest(1);
                builder.getClass();
                builder.addTarget(this.previewSurface);
                builder.set(CaptureRequest.CONTROL_AF_MODE, 4);
                builder.set(CaptureRequest.FLASH_MODE, 0);
                session.setRepeatingRequest(builder.build(), null, this.handler);
            }
            ProtocolReader reader = this.callback;
            if (reader != null) {
                reader.onOpened();
            }
            return;
        } catch (Exception ex) {
            // Any failure while building or starting the request, or in onCameraOpened, is passed
            // to abortOpen with this callback's generation.
            owner.abortOpen(this.sessionId);
            return;
        }
    }
}
