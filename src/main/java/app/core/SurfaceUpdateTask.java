/*
 * Runs on the camera's background thread when the preview surface of a running video capture
 * changes: the encoder surface stays first, the new preview surface (if any) takes the second
 * place, and an open camera gets a new capture session on that list.
 */
package app.core;

import android.hardware.camera2.CameraDevice;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceUpdateTask implements Runnable {
    public final CameraController3 host;
    public final Object surface;
    public final int kind;

    public SurfaceUpdateTask(CameraController3 host, Object surface, int kind) {
        this.host = host;
        this.surface = surface;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraController3 host = this.host;
        List current = host.surfaces;
        ArrayList next = new ArrayList(2);
        if (!current.isEmpty()) {
            next.add(current.get(0));
        }
        if (this.surface instanceof Surface) {
            next.add(this.surface);
        }
        host.surfaces = next;
        CameraDevice device = host.cameraDevice;
        if (device != null && !host.closing) {
            host.createSession(device);
        }
    }
}
