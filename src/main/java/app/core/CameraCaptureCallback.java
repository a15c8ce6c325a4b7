/*
 * A capture callback tagged with the controller generation that was current when its capture was
 * issued. On failure it reports to the controller's pending PhotoPreviewDialog only if that
 * generation is still current, so callbacks from superseded captures are dropped. Completion does
 * nothing beyond its null checks.
 */
package app.core;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

public final class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final CameraController2 device;
    public final int requestId;

    public CameraCaptureCallback(CameraController2 cameraController, int i) {
        this.device = cameraController;
        this.requestId = i;
    }

    @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
    public final void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
        // The getClass calls act as null checks and throw NullPointerException on a null argument.
        cameraCaptureSession.getClass();
        captureRequest.getClass();
        captureFailure.getClass();
        CameraController2 cameraController = this.device;
        ProtocolReader photoPreviewDialog;
        // generation and pending are read under the same lock, so the dialog that is chosen
        // belongs to the generation that was matched.
        synchronized (cameraController.lock) {
            // Only report failures for the capture that is still current
            if (this.requestId == cameraController.generation) {
                photoPreviewDialog = cameraController.pending;
            } else {
                photoPreviewDialog = null;
            }
        }
        // The dialog is notified outside the lock, so its callbacks never run while
        // cameraController.lock is held.
        if (photoPreviewDialog != null) {
            photoPreviewDialog.reportFailure(4, captureFailure.getReason());
        }
        if (photoPreviewDialog != null) {
            photoPreviewDialog.onCaptureFailed();
        }
    }

    @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
    public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        cameraCaptureSession.getClass();
        captureRequest.getClass();
        totalCaptureResult.getClass();
    }
}
