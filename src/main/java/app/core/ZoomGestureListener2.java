/*
 * Double-tap and drag handling for a MediaPictureView that writes directly to its scale and
 * offsets. After each change it calls fitImage and then invalidate, so the adjusted values are
 * redrawn.
 */
package app.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ZoomGestureListener2 extends GestureDetector.SimpleOnGestureListener {

    public final MediaPictureView view;

    public ZoomGestureListener2(MediaPictureView view) {
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Dereferencing the event makes a null event fail here with a NullPointerException before
        // any view state changes.
        e.getClass();
        MediaPictureView picture = this.view;
        // Any zoom above 1 resets to the unzoomed position; otherwise the view zooms to 2.5 around
        // the tap point.
        if (picture.scale > 1.0f) {
            picture.scale = 1.0f;
            picture.offsetX = 0.0f;
            picture.offsetY = 0.0f;
        } else {
            picture.scale = 2.5f;
            // The point under the finger stays fixed: at scale 1 with offsetX 0, a tap at x = 100
            // gives 100 − 100 × 2.5 = −150, and image x 100 × 2.5 − 150 lands back on 100.
            picture.offsetX = e.getX() - (e.getX() - picture.offsetX) * 2.5f;
            picture.offsetY = e.getY() - (e.getY() - picture.offsetY) * 2.5f;
        }
        picture.fitImage();
        picture.invalidate();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        e2.getClass();
        MediaPictureView picture = this.view;
        // Returning false when not zoomed leaves the drag unconsumed, so an unzoomed picture
        // cannot be panned.
        if (picture.scale <= 1.0f) {
            return false;
        }
        // GestureDetector reports distance as the previous position minus the current one, so
        // subtracting it moves the image with the finger.
        picture.offsetX -= distanceX;
        picture.offsetY -= distanceY;
        picture.fitImage();
        picture.invalidate();
        return true;
    }
}
