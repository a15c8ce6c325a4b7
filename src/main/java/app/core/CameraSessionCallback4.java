/*
 * Starts a continuous camera stream once a capture session is ready. When the session configures,
 * it is handed to the scanner, and one repeating request feeds both the preview and the record
 * surface. If configuration fails, or the repeating request cannot start, the scanner is closed
 * instead.
 */
package app.core;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

public final class CameraSessionCallback4 extends CameraCaptureSession.StateCallback {
    public final CameraScanner scanner;
    public final CameraDevice device;
    public final Surface previewSurface;
    public final Surface recordSurface;

    public CameraSessionCallback4(CameraScanner scanner, CameraDevice device, Surface previewSurface, Surface recordSurface) {
        this.scanner = scanner;
        this.device = device;
        this.previewSurface = previewSurface;
        this.recordSurface = recordSurface;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        try {
            session.getClass();
            // Stored before the request is built, so the scanner already holds the session when
            // close() runs after a failed start.
            this.scanner.captureSession = session;
            CaptureRequest.Builder req;
            req = this.device.createCaptureRequest(1);
            req.addTarget(this.previewSurface);
            req.addTarget(this.recordSurface);
            req.set(CaptureRequest.CONTROL_AF_MODE, Integer.valueOf(4));
            // A failure to start the stream closes the scanner and is otherwise swallowed.
            try {
                session.setRepeatingRequest(req.build(), null, this.scanner.backgroundHandler);
            } catch (Exception ignored) {
                this.scanner.close();
            }
        } catch (Throwable thrown) {
            // Checked exceptions from createCaptureRequest, such as CameraAccessException, leave
            // onConfigured unchanged even though the override declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        session.getClass();
        this.scanner.close();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
