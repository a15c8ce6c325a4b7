/*
 * Draws the bitmap from the source with a matrix that scales it by the fit-to-view factor times
 * the user zoom, then shifts it by the pan offsets. Both gesture detectors receive this view and
 * every touch event. A size change resets zoom and pan.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.ghostline.chat.R;

import kotlin.ranges.RangesKt;

/** View to display the photographic content. */
public final class MediaPictureView extends View {

    public final Recyclable source;

    public final Paint paint;
    public final Matrix matrix;

    /** User zoom factor, multiplied with the fit-to-screen factor. */
    public float scale;

    /** Scale factor to fit the bitmap into the available screen size. */
    public float fitScale;

    public float offsetX;

    public float offsetY;

    public final ScaleGestureDetector scaleDetector;

    public final GestureDetector gestureDetector;

    public MediaPictureView(
            final ScreenBuilder manager, final Context context, final Recyclable source) {
        super(context);
        this.source = source;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.matrix = new Matrix();
        this.scale = 1f;
        this.fitScale = 1f;
        scaleDetector = new ScaleGestureDetector(context,
                new ZoomGestureListener(this));
        gestureDetector = new GestureDetector(context, new ZoomGestureListener2(this));
        setContentDescription(
                ((ScreenBinder) manager.owner).formatString(R.string.media_photo_desc));
        setTag("media-viewer-picture");
    }

    /** Compute bitmap scaling, and recenter or give panning limits. */
    public final void fitImage() {
        final BitmapHolder holder = (BitmapHolder) source;
        // Both dimensions are floored at 1 so a zero-sized bitmap cannot cause a division by zero.
        // fitImage needs source to be a BitmapHolder.
        final float w = Math.max(1f, holder.bitmap.getWidth());
        final float h = Math.max(1f, holder.bitmap.getHeight());
        // Example: a 1000x500 bitmap in a 500x500 view gives fitScale = min(0.5, 1) = 0.5. At zoom
        // 1 the drawn size is 500x250, so offsetX = 0 and offsetY = (500 - 250) / 2 = 125.
        fitScale = Math.min(getWidth() / w, getHeight() / h);
        final float bw = holder.bitmap.getWidth() * fitScale * scale;
        final float bh = holder.bitmap.getHeight() * fitScale * scale;
        // An axis smaller than the view is centered; a larger one is clamped between view size
        // minus drawn size and 0. Example: at zoom 2, a 1000 px width in a 500 px view keeps
        // offsetX within [-500, 0].
        offsetX = bw <= getWidth()
                ? (getWidth() - bw) / 2f
                : RangesKt.coerceIn(offsetX, getWidth() - bw, 0f);
        offsetY = bh <= getHeight()
                ? (getHeight() - bh) / 2f
                : RangesKt.coerceIn(offsetY, getHeight() - bh, 0f);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final Recyclable closer = source;
        final BitmapHolder live = closer instanceof BitmapHolder ? (BitmapHolder) closer : null;
        // Skips drawing when there is no bitmap holder or its bitmap is recycled.
        if (live == null || live.bitmap.isRecycled()) {
            return;
        }
        // Offsets are recomputed before each draw, so a pan or zoom stored since the last frame is
        // clamped again.
        fitImage();
        matrix.reset();
        final float factor = fitScale * scale;
        matrix.postScale(factor, factor);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(live.bitmap, matrix, paint);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        scale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        fitImage();
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture stream, so later move and up events keep
        // reaching the detectors.
        return true;
    }
}
