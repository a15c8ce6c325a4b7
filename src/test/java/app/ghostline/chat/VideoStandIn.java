/*
 * Stands in for a phone's video parts under Robolectric in the video call tests, as CameraStandIn
 * does for its camera. The device's H.264 encoder gives the camera an input surface to draw into
 * (Robolectric's MediaCodec has no native side: createInputSurface answers null), and a SurfaceView
 * gets its surface while it is attached to its window, as the phone's compositor makes it, told to
 * the holder's callbacks (Robolectric's holder has none). Frames drawn into these surfaces go
 * nowhere. Tests name Encoder and Surfaces in their @Config(shadows = ...), with CameraStandIn's
 * front camera.
 */
package app.ghostline.chat;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;

public final class VideoStandIn {
    private VideoStandIn() {
    }

    /** The encoder's input surface. */
    @Implements(MediaCodec.class)
    public static class Encoder extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            return new Surface(new SurfaceTexture(0));
        }
    }

    /**
     * A SurfaceView's surface, made and told to its holder's callbacks once the view is attached,
     * destroyed and released once it is detached.
     */
    @Implements(SurfaceView.class)
    public static class Surfaces extends ShadowSurfaceView {
        final Holder holder = new Holder();
        @RealObject
        SurfaceView view;

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            holder.surface = new Surface(new SurfaceTexture(0));
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                        callback.surfaceDestroyed(holder);
                    }
                    holder.surface.release();
                    holder.surface = null;
                }
            });
        }
    }

    static final class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        Surface surface;

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
