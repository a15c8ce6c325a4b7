/*
 * Draws one of four simple line icons in a fixed-size square view, chosen by the ordinal of a
 * ResourceState. Drawing uses a 12-unit grid scaled to the smaller side of the view, with a
 * round-capped stroke in the given color. For example, a 48-pixel view gives a unit of 4 pixels
 * and a stroke 7.2 pixels wide.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ghostline.chat.MainActivity;

public final class IconView2 extends View {
    public final ResourceState icon;
    public final int size;
    public final Paint paint;

    public IconView2(MainActivity activity, ResourceState icon, int color, int size) {
        super(activity);
        this.icon = icon;
        this.size = size;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        // Using the smaller side keeps the icon square and inside the view even when the layout
        // gives a non-square size.
        float unit = Math.min(getWidth(), getHeight()) / 12.0F;
        Paint strokePaint = this.paint;
        strokePaint.setStrokeWidth(1.8F * unit);
        int ordinal = icon.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    // Ordinal 3 draws an X from grid point 2.5 to 9.5 on both axes; ordinals above
                    // 3 reach throwUnsupported.
                    if (ordinal == 3) {
                        float lo = unit * 2.5F;
                        float hi = unit * 9.5F;
                        canvas.drawLine(lo, lo, hi, hi, strokePaint);
                        canvas.drawLine(hi, lo, lo, hi, strokePaint);
                        return;
                    }
                    Checks.throwUnsupported();
                    return;
                }
                // Ordinal 2 draws one horizontal line across the middle row, 6 units down.
                float mid = 6 * unit;
                canvas.drawLine(unit * 2.5F, mid, unit * 9.5F, mid, strokePaint);
                return;
            }
            // Ordinal 1 draws a check mark: a short stroke down to (4.7, 9.2), then a long stroke
            // up to (10, 3).
            float p1 = unit * 4.7F;
            float p2 = unit * 9.2F;
            canvas.drawLine(2 * unit, unit * 6.5F, p1, p2, strokePaint);
            canvas.drawLine(p1, p2, 10 * unit, 3 * unit, strokePaint);
            return;
        }
        // Ordinal 0 draws a plus sign: two lines through the center at 6 units, each running from
        // 2 to 10.
        float mid = 6 * unit;
        float end = 10 * unit;
        float start = 2 * unit;
        canvas.drawLine(mid, start, mid, end, strokePaint);
        canvas.drawLine(start, mid, end, mid, strokePaint);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // The measure specs are ignored; the view always asks for size by size pixels, whatever
        // the parent allows.
        int s = this.size;
        setMeasuredDimension(s, s);
    }
}
