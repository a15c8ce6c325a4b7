/*
 * Fills its bounds with a solid background. When showTop is set, it also draws bands matching the
 * anchor view's top and bottom padding. The top band also needs the visibility callback to return
 * true, while the bottom band is drawn whenever there is bottom padding.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import app.core.functions.Supplier;

public final class DividerDrawable extends Drawable {
    public final Paint paint;
    public final boolean showTop;
    public final int color;
    public final View anchor;
    public final int strokeWidth;
    public final Supplier visibility;

    public DividerDrawable(int strokeWidth, boolean showTop, FrameLayout root, Supplier check) {
        // Throws on a null root before any field is assigned.
        root.getClass();
        this.color = -15394790;
        this.strokeWidth = strokeWidth;
        this.showTop = showTop;
        this.anchor = root;
        this.visibility = check;
        this.paint = new Paint();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.getClass();
        Rect bounds = this.getBounds();
        bounds.getClass();
        int background = this.color;
        Paint paint = this.paint;
        paint.setColor(background);
        canvas.drawRect((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom, paint);
        if (this.showTop) {
            paint.setColor(this.strokeWidth);
            View anchor = this.anchor;
            int paddingTop = anchor.getPaddingTop();
            int paddingBottom = anchor.getPaddingBottom();
            // Padding is read at draw time, so the bands follow later padding changes. For
            // example, a top padding of 24 gives a band from bounds.top to bounds.top + 24.
            if (paddingTop > 0 && (Boolean) this.visibility.get()) {
                float left = (float) bounds.left;
                int top = bounds.top;
                canvas.drawRect(left, (float) top, (float) bounds.right, (float) (top + paddingTop), paint);
            }

            // The bottom band covers the last paddingBottom pixels of the bounds and does not
            // depend on the visibility callback.
            if (paddingBottom > 0) {
                float left = (float) bounds.left;
                int bottom = bounds.bottom;
                canvas.drawRect(left, (float) (bottom - paddingBottom), (float) bounds.right, (float) bottom, paint);
            }

        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final int getOpacity() {
        // -1 is PixelFormat.TRANSLUCENT, so the drawable is not treated as opaque.
        return -1;
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
    }
}
