/*
 * Copies a captured camera frame into a photo session, but only while that capture is still
 * current. The IntHolder value is the generation this listener belongs to. Under the controller's
 * lock it is compared with the live generation, and the pending session is read at the same
 * moment, so frames from a superseded capture are closed unused. The first plane is copied, under
 * the session's monitor, into a buffer from the session's sink and wrapped as a PhotoSource.
 * Failures return the session to PREVIEW with COULD_NOT_TAKE, and success marks it HELD.
 */
package app.core;

import android.media.Image;
import android.media.ImageReader;

import app.core.ref.IntRef;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ImageCaptureListener implements ImageReader.OnImageAvailableListener {
    public final IntRef config;
    public final CameraController2 owner;

    public ImageCaptureListener(CameraController2 cameraController2, IntRef intRef) {
        this.owner = cameraController2;
        this.config = intRef;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        ProtocolReader pending;
        CameraController2 cameraController2 = this.owner;
        IntRef intRef = this.config;
        imageReader.getClass();
        int i2 = intRef.value;
        Image image = null;
        // acquireNextImage may throw or return null; both cases are treated as having no frame.
        try {
            image = imageReader.acquireNextImage();
        } catch (Exception unused) {
        }
        if (image == null) {
            return;
        }
        synchronized (cameraController2.lock) {
            pending = i2 == cameraController2.generation ? cameraController2.pending : null;
        }
        if (pending == null) {
            image.close();
            return;
        }
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        buffer.getClass();
        int remaining = buffer.remaining();
        CameraSession2 cameraSession22 = (CameraSession2) pending.value;
        synchronized (cameraSession22) {
            byte[] bArr = null;
            boolean held = false;
            try {
                try {
                    // Frames that arrive while the session is not CAPTURING are dropped without
                    // changing the session.
                    if (cameraSession22.state == CameraState.CAPTURING) {
                        // Only sizes from 1 to 67108864 bytes are copied; an empty or larger plane
                        // is reported as a failed capture.
                        if (remaining > 0 && remaining <= 67108864) {
                            boolean allocated = false;
                            try {
                                // An OutOfMemoryError from the sink is caught here, so the session
                                // falls back to PREVIEW instead of the error escaping.
                                bArr = (byte[]) cameraSession22.sink.invoke(remaining);
                                allocated = true;
                            } catch (OutOfMemoryError unused4) {
                                cameraSession22.state = CameraState.PREVIEW;
                                cameraSession22.error = CameraError.COULD_NOT_TAKE;
                                cameraSession22.notifyListener();
                            }
                            if (allocated) {
                                bArr.getClass();
                                buffer.get(bArr, 0, remaining);
                                cameraSession22.buffer = new PhotoSource(bArr);
                                held = true;
                            }
                        } else {
                            cameraSession22.state = CameraState.PREVIEW;
                            cameraSession22.error = CameraError.COULD_NOT_TAKE;
                            cameraSession22.notifyListener();
                        }
                    }
                } catch (Exception unused6) {
                    cameraSession22.state = CameraState.PREVIEW;
                    cameraSession22.error = CameraError.COULD_NOT_TAKE;
                    cameraSession22.notifyListener();
                    // A partly copied frame is wiped rather than left in memory.
                    if (bArr != null) {
                        Arrays.fill(bArr, 0, bArr.length, (byte) 0);
                    }
                }
            } catch (Throwable th) {
                // Any other Throwable wipes the buffer and closes the image before being rethrown.
                if (bArr != null) {
                    Arrays.fill(bArr, 0, bArr.length, (byte) 0);
                }
                try {
                    image.close();
                } catch (Exception unused8) {
                }
                throw th;
            }
            // On every path that reaches here, the image is closed before the session can move to
            // HELD.
            try {
                image.close();
            } catch (Exception unused9) {
            }
            // Only a fully copied frame moves the session on: closeSafely runs first, then the
            // state becomes HELD and the listener is notified.
            if (held) {
                cameraSession22.closeSafely();
                cameraSession22.state = CameraState.HELD;
                ((Number) cameraSession22.timer.get()).longValue();
                cameraSession22.notifyListener();
            }
        }
    }
}
