/*
 * What one camera offers for still photos (CameraController2.getCameraInfo): its id, sensor
 * orientation, flash and auto-flash support, and its JPEG sizes (listed, high-resolution,
 * maximum-resolution) and SurfaceTexture preview sizes, as StillSize lists.
 */
package app.core;

import java.util.List;

public final class StillFacts {
    public final String cameraId;
    public final int sensorOrientation;
    public final boolean flashAvailable;
    public final List listed;
    public final List highRes;
    public final List maxRes;
    public final List previewSizes;
    public final boolean autoFlashAvailable;

    public StillFacts(String cameraId, int sensorOrientation, boolean flashAvailable, List listed, List highRes,
                      List maxRes, List previewSizes, boolean autoFlashAvailable) {
        this.cameraId = cameraId;
        this.sensorOrientation = sensorOrientation;
        this.flashAvailable = flashAvailable;
        this.listed = listed;
        this.highRes = highRes;
        this.maxRes = maxRes;
        this.previewSizes = previewSizes;
        this.autoFlashAvailable = autoFlashAvailable;
    }
}
