/*
 * Waits for the TextureView's surface, then asks its CameraScanner to build a session on the
 * camera device it was created with, unless the scanner has since been closed. The other surface
 * callbacks only check their argument for null. Returning true from the destroyed callback tells
 * TextureView to release the SurfaceTexture itself.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.view.TextureView;

public final class CameraSurfaceListener
        implements TextureView.SurfaceTextureListener {
    public final CameraScanner owner;
    public final CameraDevice cameraDevice;

    public CameraSurfaceListener(CameraScanner cameraScanner, CameraDevice cameraDevice) {
        super();
        this.owner = cameraScanner;
        this.cameraDevice = cameraDevice;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int n, int n2) {
        surfaceTexture.getClass();
        // Skipping when closed keeps a surface that arrives after shutdown from starting a session
        // on the camera.
        if (!this.owner.closed) {
            CameraScanner.createSession(this.owner, this.cameraDevice);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surfaceTexture.getClass();
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int n, int n2) {
        surfaceTexture.getClass();
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        surfaceTexture.getClass();
    }
}
