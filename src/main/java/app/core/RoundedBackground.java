/*
 * Draws a flat background over the whole bounds, then a band of fillColor across the full width.
 * The band's height is read from fillFraction at each draw, and it is anchored to the top edge
 * when fromTop is set and to the bottom otherwise.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import app.core.functions.Supplier;

public final class RoundedBackground extends Drawable {

    public final int backgroundColor;
    public final int fillColor;
    public final Supplier fillFraction;
    public final Paint paint;
    public final boolean fromTop;

    public RoundedBackground(int backgroundColor, int fillColor, Supplier fillFraction, boolean fromTop) {
        this.backgroundColor = backgroundColor;
        this.fillColor = fillColor;
        this.fillFraction = fillFraction;
        this.fromTop = fromTop;
        this.paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.getClass();
        Rect bounds = getBounds();
        bounds.getClass();
        paint.setColor(backgroundColor);
        canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);

        // The supplied number is used as a pixel height, truncated by intValue and capped at the
        // bounds height. For example, bounds 100 high and a value of 150 fill all 100 pixels,
        // while 0 or less draws only the background.
        int maxFillHeight = ((Number) fillFraction.get()).intValue();
        maxFillHeight = Math.min(maxFillHeight, bounds.height());
        if (maxFillHeight <= 0) {
            return;
        }
        paint.setColor(fillColor);
        int left = bounds.left;
        if (fromTop) {
            int top = bounds.top;
            canvas.drawRect((float) left, (float) top, (float) bounds.right, (float) (top + maxFillHeight), paint);
        } else {
            int bottom = bounds.bottom;
            // Bottom-anchored example: with bottom 200 and height 30, the band spans 170 to 200.
            canvas.drawRect((float) left, (float) (bottom - maxFillHeight), (float) bounds.right, (float) bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
