/*
 * Hands a call video surface to the video session while it exists: mode 0 is the remote video,
 * drawn by the session's decoder; mode 1 is the self preview, which the camera recorder draws.
 */
package app.core;

import android.view.SurfaceHolder;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final CallVideoScreen screen;
    public final int mode;

    public SurfaceCallback(CallVideoScreen screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }

    public final void attach(SurfaceHolder holder) {
        VideoSession session = this.screen.callState;
        if (this.mode == 0) {
            VideoDecoder decoder = session.player;
            if (decoder != null) {
                decoder.setSurface(holder == null ? null : holder.getSurface());
            }
        } else {
            session.setSurface(holder == null ? null : holder.getSurface());
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        attach(holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        attach(holder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        attach(null);
    }
}
