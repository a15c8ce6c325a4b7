/*
 * Pinch zoom for MediaPictureView. Each scale event multiplies the view's scale, clamped to the
 * range 1 to 6, and shifts the offsets so the point under the fingers stays in place.
 */
package app.core;

import android.view.ScaleGestureDetector;

import kotlin.ranges.RangesKt;

public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MediaPictureView view;

    public ZoomGestureListener(MediaPictureView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        detector.getClass();
        MediaPictureView view = this.view;
        float scale = view.scale;
        float newScale = RangesKt.coerceIn(detector.getScaleFactor() * scale, 1.0F, 6.0F);
        float ratio = newScale / view.scale;
        // Rescales the offset about the focus point. For example, with focus 100, offset 0 and
        // ratio 2, offsetX becomes 100 - (100 - 0) * 2 = -100.
        view.offsetX = detector.getFocusX() - (detector.getFocusX() - view.offsetX) * ratio;
        view.offsetY = detector.getFocusY() - (detector.getFocusY() - view.offsetY) * ratio;
        view.scale = newScale;
        view.fitImage();
        view.invalidate();
        return true;
    }
}
