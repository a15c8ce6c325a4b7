/*
 * Forwards TextureView surface events to the CameraController reached through PhotoPanel.
 * Availability and size changes refresh the panel's preview transform. Availability also hands the
 * texture to the camera unless the camera is released. Destruction clears the camera's surface and
 * posts StateAction(camera, 0) to its environment.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class TextureListener implements TextureView.SurfaceTextureListener {

    public final PhotoPanel controller;

    public TextureListener(PhotoPanel controller) {
        this.controller = controller;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        texture.getClass();
        PhotoPanel controller = this.controller;
        controller.updatePreviewTransform();
        CameraController camera = controller.controller;
        camera.getClass();
        if (camera.released) {
            return;
        }
        // Only state kinds with ordinals 4 to 7 take the texture. Ordinal 4 also reopens the
        // camera when wantOpen is set, and all other kinds ignore it.
        switch (camera.state.stage.ordinal()) {
            case 4: {
                camera.surface = texture;
                if (camera.wantOpen) camera.reopen();
                return;
            }
            case 5: case 6: case 7: {
                camera.surface = texture;
                return;
            }
            default: return;
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        texture.getClass();
        CameraController camera = controller.controller;
        camera.surface = null;
        camera.environment.postToMain(new StateAction(camera, 0));
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        texture.getClass();
        controller.updatePreviewTransform();
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        texture.getClass();
    }
}
