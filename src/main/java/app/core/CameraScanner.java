/*
 * Runs a camera2 preview into a TextureView and feeds the same frames to an ImageReader, with
 * camera callbacks handled on a background thread that the constructor starts. createSession needs
 * imageReader to be set first, or it returns without opening anything. When the view has no
 * SurfaceTexture yet, it registers a listener and returns. Otherwise it fixes the preview buffer
 * at 640x480 and opens one capture session that targets both surfaces. close() sets the closed
 * flag, releases the session, the device and the reader in that order, then stops the background
 * thread.
 */
package app.core;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;
import kotlin.collections.CollectionsKt;

public final class CameraScanner {

    public final TextureView textureView;
    public final NativeCallAdapter listener;
    public final HandlerThread backgroundThread;

    public final Handler backgroundHandler;

    /**
     * Must be assigned before createSession runs; while it is null, createSession returns without
     * opening a session.
     */
    public ImageReader imageReader;

    public CameraDevice cameraDevice;

    public CameraCaptureSession captureSession;

    public int frameCount;

    /**
     * Volatile, so the true written by close() is seen by any other thread that reads the flag.
     */
    public volatile boolean closed;

    public CameraScanner(Activity activity, TextureView textureView, NativeCallAdapter nativeCallAdapter) {
        this.textureView = textureView;
        this.listener = nativeCallAdapter;
        // The thread is started before getLooper is called, because an unstarted HandlerThread has
        // no looper for the Handler to bind to.
        HandlerThread handlerThread = new HandlerThread("ghostline-scan");
        handlerThread.start();
        this.backgroundThread = handlerThread;
        this.backgroundHandler = new Handler(handlerThread.getLooper());
    }

    public static final void createSession(final CameraScanner scanner, final CameraDevice device) {
        try {
            TextureView textureView = scanner.textureView;
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            if (surfaceTexture == null) {
                // Retry once the preview surface becomes available
                textureView.setSurfaceTextureListener(new CameraSurfaceListener(scanner, device));
                return;
            }
            surfaceTexture.setDefaultBufferSize(640, 480);
            final Surface surface = new Surface(surfaceTexture);
            ImageReader imageReader = scanner.imageReader;
            if (imageReader == null) {
                return;
            }
            Surface readBarcodeImage = imageReader.getSurface();
            if (readBarcodeImage == null) {
                return;
            }
            // Both surfaces go into one session so that each capture can reach the preview and the
            // reader, and the session callbacks run on the background handler.
            device.createCaptureSession(CollectionsKt.listOf(new Surface[]{surface, readBarcodeImage}),
                    new CameraSessionCallback4(scanner, device, surface, readBarcodeImage), scanner.backgroundHandler);
        } catch (CameraAccessException e) {
            // sneakyThrow never returns: it rethrows the CameraAccessException unchanged, without
            // wrapping it, and the throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    public final void close() {
        this.closed = true;
        // Errors from closing the session and the device are swallowed, so the reader and the
        // thread below are still released.
        try {
            CameraCaptureSession cameraCaptureSession = this.captureSession;
            if (cameraCaptureSession != null) {
                cameraCaptureSession.close();
            }
        } catch (Exception ignored) {
        }
        this.captureSession = null;
        try {
            CameraDevice cameraDevice = this.cameraDevice;
            if (cameraDevice != null) {
                cameraDevice.close();
            }
        } catch (Exception ignored) {
        }
        this.cameraDevice = null;
        ImageReader imageReader = this.imageReader;
        if (imageReader != null) {
            imageReader.close();
        }
        this.imageReader = null;
        // quitSafely lets messages already due run before the looper stops, rather than dropping
        // them.
        this.backgroundThread.quitSafely();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so no cast check happens and the original
        // exception object itself is thrown.
        throw (T) thrown;
    }
}
